/*
 * Extends the imported Node model with two nullable Long ids, a node id and a max id, which the
 * copy constructor carries over along with whatever the parent copy constructor takes.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.hdf5.Node;

/**
 * Model for MergerTreeNode objects
 *
 */
public class MergerTreeNode extends Node {

    private static final long serialVersionUID = -8274481530780769005L;

    private Long mergerTreeNodeId;

    private Long mergerTreeMaxId;

    public MergerTreeNode() {
        super();
    }

    /**
     * Copies both ids by reference; Long is immutable, so later setter calls on either object
     * leave the other's ids unchanged.
     */
    public MergerTreeNode(final MergerTreeNode node) {
        super(node);
        this.mergerTreeNodeId = node.mergerTreeNodeId;
        this.mergerTreeMaxId = node.mergerTreeMaxId;
    }

    /***
     * Returns merger tree node id
     * 
     * @return merger tree node id
     */
    public Long getMergerTreeNodeId() {
        return mergerTreeNodeId;
    }

    public void setMergerTreeNodeId(final Long mergerTreeNodeId) {
        this.mergerTreeNodeId = mergerTreeNodeId;
    }

    public Long getMergerTreeMaxId() {
        return mergerTreeMaxId;
    }

    public void setMergerTreeMaxId(final Long mergerTreeMaxId) {
        this.mergerTreeMaxId = mergerTreeMaxId;
    }

}
