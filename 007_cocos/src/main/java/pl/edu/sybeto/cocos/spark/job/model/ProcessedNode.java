/*
 * Has the same shape as ProcessedMergerTreeNode but is built on Node. The node id and max id
 * default to 0 and treeGroupId to null, and the copy constructor carries the two ids across after
 * super(node) copies the base.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.hdf5.Node;

public class ProcessedNode extends Node {

    private static final long serialVersionUID = -8274481530780769005L;
    private Long mergerTreeNodeId = 0L;
    private Long mergerTreeMaxId = 0L;
    private Long treeGroupId;

    public ProcessedNode() {}

    /**
     * Building from a plain Node leaves both ids at their default of 0.
     */
    public ProcessedNode(Node node) {
        super(node);
    }

    public ProcessedNode(ProcessedNode node) {
        super(node);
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
