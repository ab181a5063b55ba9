/*
 * Wraps a merger tree node together with links to its ascendants, held in a map keyed by Long and
 * in one separate same-branch reference.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Merger tree node with its ascendants
 *
 */
public class MergerTreeNodeWithAscendants extends MergerTreeNode {

    private static final long serialVersionUID = 1261733227486924357L;

    /**
     * getAscendants hands out this map itself, so callers fill it in place; every new instance
     * starts with an empty map and a null same-branch ascendant, even when copied from another
     * instance of this class.
     */
    private Map<Long, MergerTreeNodeWithAscendants> ascendants = new HashMap<>();

    // ascendant lying in the same branch as this node
    private MergerTreeNodeWithAscendants sameBranchAscendant;

    public MergerTreeNodeWithAscendants(final MergerTreeNode node) {
        super(node);
    }

    public void setSameBranchAscendant(final MergerTreeNodeWithAscendants sameBranchAscendant) {
        this.sameBranchAscendant = sameBranchAscendant;
    }

    public MergerTreeNodeWithAscendants getSameBranchAscendant() {
        return sameBranchAscendant;
    }

    public Map<Long, MergerTreeNodeWithAscendants> getAscendants() {
        return ascendants;
    }
}
