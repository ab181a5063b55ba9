/*
 * Extends MergerTreeNode with a node id, a max id and a tree group id; the two ids start at 0
 * rather than null, while treeGroupId starts null. There are three constructors: an empty one, one
 * from a plain MergerTreeNode that leaves the ids at 0, and a copy from another
 * ProcessedMergerTreeNode. ProcessedNodeWithAscendants wraps one of these and writes through to
 * it.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.hdf5.MergerTreeNode;

public class ProcessedMergerTreeNode extends MergerTreeNode {

    private static final long serialVersionUID = -8274481530780769005L;
    private Long mergerTreeNodeId = 0L;
    private Long mergerTreeMaxId = 0L;
    private Long treeGroupId;

    public ProcessedMergerTreeNode() {}

    public ProcessedMergerTreeNode(MergerTreeNode node) {
        super(node);
    }

    public ProcessedMergerTreeNode(ProcessedMergerTreeNode node) {
        super(node);
        // Copies the two ids after super(node) has copied the base fields.
        this.mergerTreeNodeId = node.mergerTreeNodeId;
        this.mergerTreeMaxId = node.mergerTreeMaxId;
    }

    public Long getMergerTreeNodeId() {
        return mergerTreeNodeId;
    }

    public void setMergerTreeNodeId(Long mergerTreeNodeId) {
        this.mergerTreeNodeId = mergerTreeNodeId;
    }

    public Long getMergerTreeMaxId() {
        return mergerTreeMaxId;
    }

    public void setMergerTreeMaxId(Long mergerTreeMaxId) {
        this.mergerTreeMaxId = mergerTreeMaxId;
    }

    public void setTreeGroupId(Long treeGroupId) {
        this.treeGroupId = treeGroupId;
    }

    public Long getTreeGroupId() {
        return treeGroupId;
    }

}
