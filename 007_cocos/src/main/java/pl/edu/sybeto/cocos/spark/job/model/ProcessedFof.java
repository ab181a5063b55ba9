/*
 * Extends GadgetFof with three Long fields the base lacks, all filled by setters after
 * construction. The output FriendsOfFriends reads id as fof_id and firstHaloId as
 * fof_centre_subhalo_id, next to the inherited values.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetFof;

public class ProcessedFof extends GadgetFof {

    private static final long serialVersionUID = -998264640415784486L;

    private Long id;

    /**
     * Both stay null until set, and FriendsOfFriends does not read firstHaloPositionInCatalogue.
     */
    private Long firstHaloId;
    private Long firstHaloPositionInCatalogue;

    public ProcessedFof(GadgetFof fof) {
        super(fof);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public Long getFirstHaloId() {
        return firstHaloId;
    }

    public Long getFirstHaloPositionInCatalogue() {
        return firstHaloPositionInCatalogue;
    }

    public void setFirstHaloId(Long firstHaloId) {
        this.firstHaloId = firstHaloId;
    }

    public void setFirstHaloPositionInCatalogue(Long firstHaloPositionInCatalogue) {
        this.firstHaloPositionInCatalogue = firstHaloPositionInCatalogue;
    }

}
