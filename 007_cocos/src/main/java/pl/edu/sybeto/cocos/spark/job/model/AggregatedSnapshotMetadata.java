/*
 * Serializable holder for two parallel arrays: per-type counts and per-type masses. The second
 * output Simulation constructor reads indices 0 to 5 of each, so both arrays need at least six
 * entries.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import java.io.Serializable;

public class AggregatedSnapshotMetadata implements Serializable {

    private static final long serialVersionUID = 619695026052228200L;

    /**
     * The setter stores the given array reference itself, so later writes into that array show
     * through the getter.
     */
    private Long[] npartType;
    private Double[] massType;

    public Long[] getNpartType() {
        return npartType;
    }

    public void setNpartType(Long[] npartType) {
        this.npartType = npartType;
    }

    public Double[] getMassType() {
        return massType;
    }

    public void setMassType(Double[] massType) {
        this.massType = massType;
    }
}
