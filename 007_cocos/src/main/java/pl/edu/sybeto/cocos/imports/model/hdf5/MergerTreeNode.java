/*
 * Keeps a reduced, serializable view of a Node in eleven long fields. Instances are built empty,
 * as a field-by-field copy of another MergerTreeNode, or by pulling the matching values from a
 * Node through its getters. Plain setters then let each field be changed.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

/**
 * MergerTreeNode class represents a link between two nodes:
 * a simulation node (identified by nodeIndex) and its descendant (identified by descendantIndex).
 */
public class MergerTreeNode extends Hdf5 {
    
    /**
     * Java serialization rejects data written under a different value, so this should change only
     * when old data is meant to become unreadable.
     */
    private static final long serialVersionUID = 3593402060941608147L;
    
    private long fileId;
    private long treeId;
    private long branchId;
    private long snapshotNumber;
    private long fofIndex;
    private long nodeIndex;
    private long hostIndex;
    /**
     * Held as a long, so any integer the source Node carries is copied as is; nothing limits it to
     * 0 or 1.
     */
    private long isInterpolated;
    
    // Descendant fields
    private long descendantIndex;
    /**
     * Filled from Node.getDescendantHost in the Node constructor; the names differ, so renaming
     * either side means updating that mapping by hand.
     */
    private long descendantHostIndex;
    private long descendantSnapshot;
    
    /**
     * Leaves every field at 0 for callers that fill it through the setters.
     */
    public MergerTreeNode() {
        
    }
    
    /**
     * Copies all eleven fields, so the new object shares no state with the source; a field added
     * later stays 0 here unless copied too. A null argument throws NullPointerException.
     */
    public MergerTreeNode(MergerTreeNode link) {
        
        fileId = link.fileId;
        treeId = link.treeId;
        branchId = link.branchId;
        
        snapshotNumber = link.snapshotNumber;
        fofIndex = link.fofIndex;
        nodeIndex = link.nodeIndex;
        hostIndex = link.hostIndex;
        
        descendantIndex = link.descendantIndex;
        descendantHostIndex = link.descendantHostIndex;
        descendantSnapshot = link.descendantSnapshot;
        
        isInterpolated = link.isInterpolated;
    }
    
    /**
     * Copies only the eleven fields this class has; the rest of Node's data, such as masses,
     * positions and flags other than isInterpolated, is dropped. A null node throws
     * NullPointerException.
     */
    public MergerTreeNode(Node node) {
        
        fileId = node.getFileId();
        treeId = node.getTreeId();
        branchId = node.getBranchId();
        
        snapshotNumber = node.getSnapshotNumber();
        fofIndex = node.getFofIndex();
        nodeIndex = node.getNodeIndex();
        hostIndex = node.getHostIndex();
        
        descendantIndex = node.getDescendantIndex();
        descendantHostIndex = node.getDescendantHost();
        descendantSnapshot = node.getDescendantSnapshot();
        
        isInterpolated = node.getIsInterpolated();
    }

    public long getBranchId() {
        return branchId;
    }

    public void setBranchId(long branchId) {
        this.branchId = branchId;
    }

    public long getFofIndex() {
        return fofIndex;
    }

    public void setFofIndex(long fofIndex) {
        this.fofIndex = fofIndex;
    }

    public long getNodeIndex() {
        return nodeIndex;
    }

    public void setNodeIndex(long nodeIndex) {
        this.nodeIndex = nodeIndex;
    }

    public long getSnapshotNumber() {
        return snapshotNumber;
    }

    public void setSnapshotNumber(long snapshotNumber) {
        this.snapshotNumber = snapshotNumber;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getFileId() {
        return fileId;
    }

    public long getTreeId() {
        return treeId;
    }

    public void setTreeId(long treeId) {
        this.treeId = treeId;
    }

    public long getIsInterpolated() {
        return isInterpolated;
    }

    public void setIsInterpolated(long isInterpolated) {
        this.isInterpolated = isInterpolated;
    }

    public long getDescendantIndex() {
        return descendantIndex;
    }

    public void setDescendantIndex(long descendantIndex) {
        this.descendantIndex = descendantIndex;
    }

    public long getHostIndex() {
        return hostIndex;
    }

    public void setHostIndex(long hostIndex) {
        this.hostIndex = hostIndex;
    }

    public long getDescendantHostIndex() {
        return descendantHostIndex;
    }

    public void setDescendantHostIndex(long descendantHostIndex) {
        this.descendantHostIndex = descendantHostIndex;
    }

    public long getDescendantSnapshot() {
        return descendantSnapshot;
    }

    public void setDescendantSnapshot(long descendantSnapshot) {
        this.descendantSnapshot = descendantSnapshot;
    }
}
