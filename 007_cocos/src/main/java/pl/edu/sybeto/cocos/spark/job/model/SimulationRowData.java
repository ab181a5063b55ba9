/*
 * Mutable serializable bean of four cosmology values and two counts, all null until set. The
 * second output Simulation constructor reads it, copying the four Double values unchanged and
 * passing n_fof and n_sub through nullIfMinusOne.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import java.io.Serializable;

public class SimulationRowData implements Serializable {

    private static final long serialVersionUID = -1672356126259832373L;

    /**
     * The getters keep the underscored names, and these values feed the output Simulation fields:
     * box_size goes to box_size, n_fof to nfof and n_sub to nsub.
     */
    private Double box_size;
    private Double hubble_param;
    private Double omega_0;
    private Double omega_lambda;
    private Long n_fof;
    private Long n_sub;

    public Double getBox_size() {
        return box_size;
    }

    public void setBox_size(Double box_size) {
        this.box_size = box_size;
    }

    public Double getHubble_param() {
        return hubble_param;
    }

    public void setHubble_param(Double hubble_param) {
        this.hubble_param = hubble_param;
    }

    public Double getOmega_0() {
        return omega_0;
    }

    public void setOmega_0(Double omega_0) {
        this.omega_0 = omega_0;
    }

    public Double getOmega_lambda() {
        return omega_lambda;
    }

    public void setOmega_lambda(Double omega_lambda) {
        this.omega_lambda = omega_lambda;
    }

    public Long getN_fof() {
        return n_fof;
    }

    public void setN_fof(Long n_fof) {
        this.n_fof = n_fof;
    }

    public Long getN_sub() {
        return n_sub;
    }

    public void setN_sub(Long n_sub) {
        this.n_sub = n_sub;
    }
}
