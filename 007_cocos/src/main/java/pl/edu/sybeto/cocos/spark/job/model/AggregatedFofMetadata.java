/*
 * Mutable serializable holder for two Long counts, both null until set. The first output
 * Simulation constructor reads both of them, passing each through nullIfMinusOne.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import java.io.Serializable;

public class AggregatedFofMetadata implements Serializable {

    private static final long serialVersionUID = -7923752197548427465L;

    private Long n_sub;
    private Long n_fof;

    public Long getN_sub() {
        return n_sub;
    }
    public void setN_sub(Long n_sub) {
        this.n_sub = n_sub;
    }
    public Long getN_fof() {
        return n_fof;
    }
    public void setN_fof(Long n_fof) {
        this.n_fof = n_fof;
    }

}
