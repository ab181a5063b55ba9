package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSubhalo;

/**
 * A GadgetSubhalo with its global id and the global id of its fof group, both null until set.
 */
public class ProcessedSubhalo extends GadgetSubhalo {

    private static final long serialVersionUID = -4046342745870383213L;

    /**
     * Boxed so an id that was never set stays null rather than 0.
     */
    private Long id;
    private Long fofId;

    /**
     * Copies only the GadgetSubhalo fields.
     */
    public ProcessedSubhalo(GadgetSubhalo subhalo) {
        super(subhalo);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setFofId(Long fofId) {
        this.fofId = fofId;
    }

    public Long getFofId() {
        return fofId;
    }

}
