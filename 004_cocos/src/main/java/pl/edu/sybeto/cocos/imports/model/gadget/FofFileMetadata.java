/*
 * Adds eight Long header values to the fields inherited from FileMetadata and FileBean. Each value
 * is stored and returned unchanged. No relation is enforced between paired counts such as ngroups
 * and totNgroups.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

/**
 * No copy constructor exists, so instances are filled field by field through setters after default
 * construction.
 */
public class FofFileMetadata extends FileMetadata {
    /** serialVersionUID */
    private static final long serialVersionUID = -8148952413297600287L;

    private Long ngroups;
    private Long nsubgroups;
    private Long nids;
    private Long totNgroups;
    private Long totNsubgroups;
    private Long totNids;
    /**
     * Stored and returned without interpretation.
     */
    private Long unknown;
    /**
     * Kept as a Long rather than a boolean, so any integer value that is set is preserved instead
     * of being reduced to true or false.
     */
    private Long flag_doubleprecision;

    public Long getNgroups() {
        return ngroups;
    }

    public void setNgroups(Long ngroups) {
        this.ngroups = ngroups;
    }

    public Long getNsubgroups() {
        return nsubgroups;
    }

    public void setNsubgroups(Long nsubgroups) {
        this.nsubgroups = nsubgroups;
    }

    public Long getNids() {
        return nids;
    }

    public void setNids(Long nids) {
        this.nids = nids;
    }

    public Long getTotNgroups() {
        return totNgroups;
    }

    public void setTotNgroups(Long totNgroups) {
        this.totNgroups = totNgroups;
    }

    public Long getTotNsubgroups() {
        return totNsubgroups;
    }

    public void setTotNsubgroups(Long totNsubgroups) {
        this.totNsubgroups = totNsubgroups;
    }

    public Long getTotNids() {
        return totNids;
    }

    public void setTotNids(Long totNids) {
        this.totNids = totNids;
    }

    public Long getUnknown() {
        return unknown;
    }

    public void setUnknown(Long unknown) {
        this.unknown = unknown;
    }

    public Long getFlag_doubleprecision() {
        return flag_doubleprecision;
    }

    public void setFlag_doubleprecision(Long flag_doubleprecision) {
        this.flag_doubleprecision = flag_doubleprecision;
    }
}
