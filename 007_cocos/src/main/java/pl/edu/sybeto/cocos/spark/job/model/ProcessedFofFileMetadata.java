/*
 * Wraps a GadgetFofFileMetadata, whose base fields are copied through the super constructor, and
 * adds two start offsets fixed at construction. The final fields have no setters, so a different
 * offset needs a new instance.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetFofFileMetadata;

public class ProcessedFofFileMetadata extends GadgetFofFileMetadata {

    private static final long serialVersionUID = -951256249877213707L;

    /**
     * Either offset may be null, because the constructor stores what it is given without checks.
     */
    private final Long groupStartOffset;
    private final Long subgroupStartOffset;

    public ProcessedFofFileMetadata(GadgetFofFileMetadata metadata, Long groupStartOffset,
            Long subgroupStartOffset) {
        super(metadata);
        this.groupStartOffset = groupStartOffset;
        this.subgroupStartOffset = subgroupStartOffset;
    }

    public Long getGroupStartOffset() {
        return groupStartOffset;
    }

    public Long getSubgroupStartOffset() {
        return subgroupStartOffset;
    }
}
