/*
 * A wrapper that adds tree-building links to a ProcessedMergerTreeNode: a map of ascendants keyed
 * by node index, one preferred same-branch ascendant, and the root of its tree. Node fields are
 * read and written through the wrapped delegate, so changes made here show on the object that
 * toProcessedNode returns. equals and hashCode also go to the delegate, so two wrappers compare by
 * the nodes they wrap. TreeNodesProcessor fills these links while joining nodes to descendants and
 * empties the ascendant map as it numbers each subtree.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProcessedNodeWithAscendants implements Serializable {

    private static final long serialVersionUID = 1261733227486924357L;


    //Collection of nodes having that node as descendant
    private Map<Long, ProcessedNodeWithAscendants> ascendants = new HashMap<>();

    //ascendant from the same branch
    private ProcessedNodeWithAscendants sameBranchAscendant;

    /**
     * Final and shared: every setter here changes this object in place.
     */
    private final ProcessedMergerTreeNode delegate;

    /**
     * Set on roots to their own delegate and copied down to every node reached from that root.
     */
    private ProcessedMergerTreeNode rootNode;

    public ProcessedNodeWithAscendants(ProcessedMergerTreeNode processedNode) {
        this.delegate = processedNode;
    }

    /**
     *
     * @return true if this is root node, meaning that this node does not have
     * descendant
     */
    public boolean isRootNode() {
        // Objects.equal handles null, so a node with no root set yet gives false unless its
        // delegate is also null.
        return Objects.equal(delegate, rootNode);
    }

    /**
     * Sets root node
     *
     * @param rootNode
     */
    public void setRootNode(ProcessedMergerTreeNode rootNode) {
        this.rootNode = rootNode;
    }

    public ProcessedMergerTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * MergerTreeNode properties
     */
    public Long getMergerTreeNodeId() {
        return delegate.getMergerTreeNodeId();
    }

    public void setMergerTreeNodeId(Long mergerTreeNodeId) {
        delegate.setMergerTreeNodeId(mergerTreeNodeId);
    }

    public Long getMergerTreeMaxId() {
        return delegate.getMergerTreeMaxId();
    }

    public void setMergerTreeMaxId(Long mergerTreeMaxId) {
        delegate.setMergerTreeMaxId(mergerTreeMaxId);
    }

    /**
     * TreeGroup properties
     */
    public void setTreeGroupId(Long treeGroupId) {
        delegate.setTreeGroupId(treeGroupId);
    }


    public Long getTreeGroupId() {
        return delegate.getTreeGroupId();
    }

    /**
     * Node properties
     */
    @Override
    public int hashCode() {
        // Matches equals, which also compares by delegate, so a wrapper can serve as a key
        // alongside its delegate's identity.
        return delegate.hashCode();
    }

    public Long getBranchId() {
        return delegate.getBranchId();
    }

    public void setBranchId(Long branchId) {
        delegate.setBranchId(branchId);
    }

    public Long getDescendantSnapshot() {
        return delegate.getDescendantSnapshot();
    }

    public Long getDescendantIndex() {
        return delegate.getDescendantIndex();
    }

    public Long getDescendantHostIndex() {
        return delegate.getDescendantHostIndex();
    }

    @Override
    public boolean equals(Object obj) {
        // A wrapper is unwrapped before comparing; any other object is passed to the delegate's
        // equals as it is.
        return delegate.equals(obj instanceof ProcessedNodeWithAscendants ? ((ProcessedNodeWithAscendants) obj).delegate : obj);
    }

    public void setDescendantSnapshot(Long descendantSnapshot) {
        delegate.setDescendantSnapshot(descendantSnapshot);
    }

    public void setDescendantIndex(Long descendantIndex) {
        delegate.setDescendantIndex(descendantIndex);
    }

    public void setDescendantHostIndex(Long descendantHostIndex) {
        delegate.setDescendantHostIndex(descendantHostIndex);
    }

    public Long getIsInterpolated() {
        return delegate.getIsInterpolated();
    }

    public double getRedshift() {
        return delegate.getRedshift();
    }

    public void setIsInterpolated(Long isInterpolated) {
        delegate.setIsInterpolated(isInterpolated);
    }

    public Long getSnapshot() {
        return delegate.getSnapshot();
    }

    public void setSnapshot(Long snapshot) {
        delegate.setSnapshot(snapshot);
    }

    public Long getNodeIndex() {
        return delegate.getNodeIndex();
    }

    public void setNodeIndex(Long nodeIndex) {
        delegate.setNodeIndex(nodeIndex);
    }

    public Long getHostIndex() {
        return delegate.getHostIndex();
    }

    public void setHostIndex(Long hostIndex) {
        delegate.setHostIndex(hostIndex);
    }

    public Long getTreeId() {
        return delegate.getTreeId();
    }

    public void setTreeId(Long treeId) {
        delegate.setTreeId(treeId);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public void setSameBranchAscendant(ProcessedNodeWithAscendants sameBranchAscendant) {
        this.sameBranchAscendant = sameBranchAscendant;
    }

    public ProcessedNodeWithAscendants getSameBranchAscendant() {
        return sameBranchAscendant;
    }

    /**
     * Map of nodes having 'this' as descendant.
     * Node index is a key
     * @return
     */
    public Map<Long, ProcessedNodeWithAscendants> getAscendants() {
        // Returns the map itself, so callers' puts and removes change this node's links.
        return ascendants;
    }

    public ProcessedMergerTreeNode toProcessedNode() {
        // Returns the wrapped instance itself, so later setter calls on this wrapper show in every
        // collection that holds it.
        return delegate;
    }
}
