package pl.edu.sybeto.cocos.imports.model.hdf5;

import java.io.Serializable;

/**
 * Serializable entry pairing a snapshot number with its expansion and redshift.
 */
public class Snapshot implements Serializable {

    private static final long serialVersionUID = 1729657393162705268L;

    private Long              snapshotNumber;

    /**
     * Expansion and redshift are stored independently; this class does not derive one from the
     * other or check they agree.
     */
    private Double            expansion;

    private Double            redshift;

    /**
     * @return the snapshotNumber
     */
    public Long getSnapshotNumber() {
        return snapshotNumber;
    }

    /**
     * @param snapshotNumber the snapshotNumber to set
     */
    public void setSnapshotNumber(Long snapshotNumber) {
        this.snapshotNumber = snapshotNumber;
    }

    /**
     * @return the expansion
     */
    public Double getExpansion() {
        return expansion;
    }

    /**
     * @param expansion the expansion to set
     */
    public void setExpansion(Double expansion) {
        this.expansion = expansion;
    }

    /**
     * @return the redshift
     */
    public Double getRedshift() {
        return redshift;
    }

    /**
     * @param redshift the redshift to set
     */
    public void setRedshift(Double redshift) {
        this.redshift = redshift;
    }
}
