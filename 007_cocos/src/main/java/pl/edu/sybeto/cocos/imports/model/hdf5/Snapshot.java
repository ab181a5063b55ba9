/*
 * Stores one snapshot's number, expansion and redshift with plain accessors, serializable through
 * Hdf5. Expansion and redshift are set independently; no method derives one from the other or
 * keeps them consistent.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

public class Snapshot extends Hdf5{

    private static final long serialVersionUID = 1729657393162705268L;
    
    private long snapshotNumber;
    private double expansion;
    private double redshift;

    public long getSnapshotNumber() {
        return snapshotNumber;
    }

    public void setSnapshotNumber(long snapshotNumber) {
        this.snapshotNumber = snapshotNumber;
    }

    public double getExpansion() {
        return expansion;
    }

    public void setExpansion(double expansion) {
        this.expansion = expansion;
    }

    public double getRedshift() {
        return redshift;
    }

    public void setRedshift(double redshift) {
        this.redshift = redshift;
    }
    
}
