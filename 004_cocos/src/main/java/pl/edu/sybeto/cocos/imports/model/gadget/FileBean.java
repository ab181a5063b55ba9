/*
 * Holds the three Long identifiers that every bean in this package inherits: ordinal, file id and
 * snapshot number. The copy constructors of the subclasses chain into the one here. The reflective
 * toString is inherited unchanged.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

/**
 * Bean, that stores fileId/ordinal/snapshot number of file
 * 
 * 
 */
public abstract class FileBean implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = -399300243987390038L;

    private Long ordinal;
    private Long fileId;
    private Long snapshotNumber;

    public FileBean() {
    }

    /**
     * Copies the three references. Boxed Longs are immutable, so the original and the copy cannot
     * affect each other. A null argument throws NullPointerException.
     */
    public FileBean(FileBean bean) {
        ordinal = bean.ordinal;
        fileId = bean.fileId;
        snapshotNumber = bean.snapshotNumber;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setSnapshotNumber(Long snapshotNumber) {
        this.snapshotNumber = snapshotNumber;
    }

    public Long getSnapshotNumber() {
        return snapshotNumber;
    }

    public void setOrdinal(Long ordinal) {
        this.ordinal = ordinal;
    }

    public Long getOrdinal() {
        return ordinal;
    }

    @Override
    public String toString() {
        // Reflects over the runtime class, so subclass fields appear too without overriding this.
        return ReflectionToStringBuilder.toString(this);
    }
}
