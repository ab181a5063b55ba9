package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetParticle;

/**
 * A particle of one snapshot with its global ordinal: the start ordinal of its file (the particles
 * of the snapshot's files with lower ids) plus its ordinal within the file.
 */
public class ProcessedParticle extends GadgetParticle {

    private static final long serialVersionUID = -2871032548811329075L;

    private final Long ordinal;

    /**
     * A null start (a file missing from the snapshot file metadata) gives a null ordinal, which no
     * fof range holds.
     */
    public ProcessedParticle(GadgetParticle particle, Long start) {
        super(particle);
        // Example: file 1 of snapshot 1 starts at 6, so its particle with file ordinal 2 gets
        // ordinal 8.
        this.ordinal = start == null ? null : start + particle.getFileOrdinal();
    }

    public Long getOrdinal() {
        return ordinal;
    }

    /**
     * Exposes the snapshot number under the snapshot_id name.
     */
    public Long getSnapshot_id() {
        return getSnapshotNumber();
    }
}
