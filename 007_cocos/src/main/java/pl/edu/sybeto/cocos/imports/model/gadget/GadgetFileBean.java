/*
 * Holds the three identifiers every imported record carries: file ordinal, file id and snapshot
 * number, all nullable Longs that start null. Subclasses add their own columns and chain their
 * copy constructors to the one here, so these identifiers are carried into every copy; toString
 * reflects over the whole runtime object.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public abstract class GadgetFileBean implements Serializable {
    private static final long serialVersionUID = -399300243987390038L;

    private Long fileOrdinal;

    private Long fileId;

    private Long snapshotNumber;

    public GadgetFileBean() {
    }

    /**
     * Assigns references, and because Long is immutable the copy shares nothing mutable with the
     * source. A null argument throws NullPointerException at the first field read.
     */
    public GadgetFileBean(GadgetFileBean bean) {
        this.fileOrdinal = bean.fileOrdinal;
        this.fileId = bean.fileId;
        this.snapshotNumber = bean.snapshotNumber;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setSnapshotNumber(Long snapshotId) {
        this.snapshotNumber = snapshotId;
    }

    public Long getSnapshotNumber() {
        return snapshotNumber;
    }

    public void setFileOrdinal(Long ordinal) {
        this.fileOrdinal = ordinal;
    }

    public Long getFileOrdinal() {
        return fileOrdinal;
    }

    @Override
    public String toString() {
        // Reflection walks the runtime class and its superclasses, so a subclass prints its own
        // fields plus these three without overriding toString.
        return ReflectionToStringBuilder.toString(this);
    }

}
