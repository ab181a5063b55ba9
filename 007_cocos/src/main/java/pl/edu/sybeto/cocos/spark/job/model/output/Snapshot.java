/*
 * Immutable serializable output record built from the hdf5 Snapshot, which has the same simple
 * name, so the parameter type is fully qualified. The snapshot number passes through
 * nullIfMinusOne and is kept as a Long, while expansion and redshift are copied unchanged.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import static pl.edu.sybeto.cocos.spark.job.utils.Utils.nullIfMinusOne;

import java.io.Serializable;

public class Snapshot implements Serializable {

    private static final long serialVersionUID = -8082198069847463241L;

    private final Long snapshot_id;
    private final Double expansion;
    private final Double redshift;

    public Snapshot(pl.edu.sybeto.cocos.imports.model.hdf5.Snapshot snapshot) {
        this.snapshot_id = nullIfMinusOne(snapshot.getSnapshotNumber());
        this.expansion = snapshot.getExpansion();
        this.redshift = snapshot.getRedshift();
    }

    public Long getSnapshot_id() {
        return snapshot_id;
    }

    public Double getExpansion() {
        return expansion;
    }

    public Double getRedshift() {
        return redshift;
    }

}
