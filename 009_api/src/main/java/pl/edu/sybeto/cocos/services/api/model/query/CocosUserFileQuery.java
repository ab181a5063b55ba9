/*
 * Query entity for file handling, stored in COCOS_QUERY with QUERY_TYPE "FILE". It adds the file
 * type, name, size, a row offset and a resumable flag to the user query fields; size and offset
 * stay null until set.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import pl.edu.sybeto.cocos.services.api.model.CocosFileType;

/**
 * Class to introduce file handling queries into the system
 */
@Entity
@DiscriminatorValue("FILE")
public class CocosUserFileQuery extends CocosUserQueryBase {

    private static final long serialVersionUID = 8159655619049724784L;

    /**
     * Stored by constant name and limited to 16 characters, so a CocosFileType name longer than
     * that cannot be saved.
     */
    @Column(name = "FILE_TYPE", length = 16)
    @Enumerated(EnumType.STRING)
    private CocosFileType fileType;

    @Column(name = "RESUMABLE")
    private boolean resumable = false;

    @Column(name = "FILE_SIZE")
    private Long fileSize;

    /**
     * Limited to 256 characters.
     */
    @Column(name = "FILE_NAME", length = 256)
    private String fileName;

    /**
     * The column is ROW_OFFSET; a null value means no offset was recorded.
     */
    @Column(name = "ROW_OFFSET")
    private Long offset;

    public CocosFileType getFileType() {
        return fileType;
    }

    public void setFileType(CocosFileType fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Long getFileSize() {
        return fileSize;
    }
}
