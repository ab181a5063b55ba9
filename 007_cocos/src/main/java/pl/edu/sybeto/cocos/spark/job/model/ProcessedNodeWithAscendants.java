/*
 * Wraps a ProcessedMergerTreeNode to add tree links: a map of ascendants keyed by Long, one
 * same-branch ascendant and a reference to the root node. Most accessors forward to the wrapped
 * node, so a value set here is the value held by the node that toProcessedNode returns; the
 * wrapper keeps no copy. Equality and hashing also come from the wrapped node, so a HashMap or
 * HashSet treats wrappers of equal nodes as one entry. Callers fill the links after construction,
 * through setRootNode, setSameBranchAscendant and puts into getAscendants().
 */
package pl.edu.sybeto.cocos.spark.job.model;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProcessedNodeWithAscendants implements Serializable {

    private static final long serialVersionUID = 1261733227486924357L;
    /**
     * Starts empty, and getAscendants returns this same map, so callers add ascendants by putting
     * into it directly.
     */
    private Map<Long, ProcessedNodeWithAscendants> ascendants = new HashMap<>();
    /**
     * Null until setSameBranchAscendant is called.
     */
    private ProcessedNodeWithAscendants sameBranchAscendant;
    private final ProcessedMergerTreeNode delegate;
    /**
     * Null until set; isRootNode compares the wrapped node against it.
     */
    private ProcessedMergerTreeNode rootNode;

    public ProcessedNodeWithAscendants(ProcessedMergerTreeNode processedNode) {
        this.delegate = processedNode;
    }

    /**
     * Uses Guava's null-safe Objects.equal, which calls the node's own equals. It is therefore
     * false until setRootNode has been given the wrapped node itself or a node equal to it.
     */
    public boolean isRootNode() {
        return Objects.equal(delegate, rootNode);
    }

    public void setRootNode(ProcessedMergerTreeNode rootNode) {
        this.rootNode = rootNode;
    }

    public ProcessedMergerTreeNode getRootNode() {
        return rootNode;
    }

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

    public void setTreeGroupId(Long treeGroupId) {
        delegate.setTreeGroupId(treeGroupId);
    }

    public Long getTreeGroupId() {
        return delegate.getTreeGroupId();
    }

    /**
     * Must stay consistent with equals below, which also unwraps to the delegate; if either is
     * changed, keep both based on the delegate.
     */
    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    public Long getBranchId() {
        return delegate.getBranchId();
    }

    public void setBranchId(Long branchId) {
        delegate.setBranchId(branchId);
    }

    public Long getDescendantIndex() {
        return delegate.getDescendantIndex();
    }

    @Override
    public boolean equals(Object obj) {
        // A wrapper is unwrapped, so two wrappers of equal nodes are equal.
        return delegate.equals(obj instanceof ProcessedNodeWithAscendants ? ((ProcessedNodeWithAscendants) obj).delegate : obj);
    }

    public void setDescendantIndex(Long descendantIndex) {
        delegate.setDescendantIndex(descendantIndex);
    }

    public void setDescendantHostIndex(Long descendantHostIndex) {
        delegate.setDescendantHostIndex(descendantHostIndex);
    }

    public void setDescendantSnapshot(Long descendantSnapshot) {
        delegate.setDescendantSnapshot(descendantSnapshot);
    }

    public Long getHostIndex() {
        return delegate.getHostIndex();
    }

    public Long getFofIndex() {
        return delegate.getFofIndex();
    }

    public void setFofIndex(Long fofIndex) {
        delegate.setFofIndex(fofIndex);
    }

    public Long getIsInterpolated() {
        return delegate.getIsInterpolated();
    }

    public void setIsInterpolated(Long isInterpolated) {
        delegate.setIsInterpolated(isInterpolated);
    }

    public Long getNodeIndex() {
        return delegate.getNodeIndex();
    }

    public void setNodeIndex(Long nodeIndex) {
        delegate.setNodeIndex(nodeIndex);
    }

    public Long getSnapshotNumber() {
        return delegate.getSnapshotNumber();
    }

    public void setSnapshotNumber(Long snapshotNumber) {
        delegate.setSnapshotNumber(snapshotNumber);
    }

    public void setFileId(Long fileId) {
        delegate.setFileId(fileId);
    }

    public Long getFileId() {
        return delegate.getFileId();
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

    public Map<Long, ProcessedNodeWithAscendants> getAscendants() {
        return ascendants;
    }

    /**
     * Returns the wrapped node itself, not a copy, so an edit made through either object is seen
     * by the other.
     */
    public ProcessedMergerTreeNode toProcessedNode() {
        return delegate;
    }

}
