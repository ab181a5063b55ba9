/*
 * A Node extended with the preorder id a node gets in its merger tree, the largest id in its
 * subtree, and its tree group id. Its copy constructor takes the base fields from a Node and then
 * overwrites the descendant, tree, branch and redshiftMax values with the ones worked out on a
 * ProcessedMergerTreeNode.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.hdf5.Node;

public class ProcessedNode extends Node {

    private static final long serialVersionUID = -8274481530780769005L;

    private Long mergerTreeNodeId = 0L;

    //max id of subtree starting with mergerTreeNodeId
    private Long mergerTreeMaxId = 0L;

    private Long treeGroupId;

    public ProcessedNode() {
    }

    /**
     * The setters run after super(node), so the processed node's descendant, tree, branch and
     * redshiftMax values replace any that came from the Node.
     */
    public ProcessedNode(Node node, ProcessedMergerTreeNode processedNode) {
        super(node);
        this.mergerTreeNodeId = processedNode.getMergerTreeNodeId();
        this.mergerTreeMaxId = processedNode.getMergerTreeMaxId();
        this.treeGroupId = processedNode.getTreeGroupId();
        this.setDescendantHost(processedNode.getDescendantHostIndex());
        this.setDescendantIndex(processedNode.getDescendantIndex());
        this.setDescendantSnapshot(processedNode.getDescendantSnapshot());
        this.setTreeId(processedNode.getTreeId());
        this.setBranchId(processedNode.getBranchId());
        this.setRedshiftMax(processedNode.getRedshiftMax());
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
