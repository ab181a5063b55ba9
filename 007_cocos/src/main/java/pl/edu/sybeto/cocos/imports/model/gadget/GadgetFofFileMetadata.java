/*
 * Holds the metadata of one group-catalogue file: the common header from GadgetFileMetadata plus
 * counts for groups, subgroups and ids. Each count has a tot-prefixed counterpart, and there are
 * two more Long values. Counts are stored exactly as set; nothing here derives a total from the
 * plain counts or checks that the two agree. The copy constructor chains up through
 * GadgetFileMetadata and GadgetFileBean, so a copy carries the identifiers, the header and all
 * eight fields declared here.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

public class GadgetFofFileMetadata extends GadgetFileMetadata {
    private static final long serialVersionUID = -8148952413297600287L;

    /**
     * Each of these three has a tot-prefixed counterpart below. The class keeps the two sets
     * independent, so callers must fill both.
     */
    private Long ngroups;
    private Long nsubgroups;
    private Long nids;
    private Long totNgroups;
    private Long totNsubgroups;
    private Long totNids;

    /**
     * This field is kept under this name, copied and printed like the others, but nothing here
     * interprets it.
     */
    private Long unknown;
    /**
     * This is a Long rather than a Boolean, so any numeric value read in is kept as is. Nothing in
     * this class tests it.
     */
    private Long flag_doubleprecision;

    public GadgetFofFileMetadata() {
        super();
    }

    /**
     * super(metadata) copies the file identifiers and the header values first, then the eight
     * fields declared here. A field added later must also be copied here, or copies will leave it
     * null.
     */
    public GadgetFofFileMetadata(GadgetFofFileMetadata metadata) {
        super(metadata);
        this.ngroups = metadata.ngroups;
        this.nsubgroups = metadata.nsubgroups;
        this.nids = metadata.nids;
        this.totNgroups = metadata.totNgroups;
        this.totNsubgroups = metadata.totNsubgroups;
        this.totNids = metadata.totNids;
        this.unknown = metadata.unknown;
        this.flag_doubleprecision = metadata.flag_doubleprecision;
    }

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
