/*
 * Holds one branch record as six long fields with paired getters and setters, made serializable by
 * the Hdf5 superclass. No method checks a value or relates one field to another, so every field
 * starts at 0 and keeps whatever long a caller sets, negative values included.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

public class Branch extends Hdf5 {
    
    /**
     * Java serialization rejects streams written under a different value, so changing this makes
     * older serialized branches unreadable.
     */
    private static final long serialVersionUID = 2735186525397309421L;
    
    private long fileId;
    private long treeId;
    private long id;
    private long finalSnapshot;
    private long firstNode;
    private long numberOfNodes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFinalSnapshot() {
        return finalSnapshot;
    }

    public void setFinalSnapshot(long finalSnapshot) {
        this.finalSnapshot = finalSnapshot;
    }

    public long getFirstNode() {
        return firstNode;
    }

    public void setFirstNode(long firstNode) {
        this.firstNode = firstNode;
    }

    public long getNumberOfNodes() {
        return numberOfNodes;
    }

    public void setNumberOfNodes(long numberOfNodes) {
        this.numberOfNodes = numberOfNodes;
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
}
