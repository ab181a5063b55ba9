/*
 * Holds one tree's file id, id, first branch and branch and node counts as longs, with an empty
 * constructor, a copy constructor and plain accessors.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

public class Tree extends Hdf5 {
    
    private static final long serialVersionUID = -8506777442881602810L;
    
    private long fileId;
    private long id;
    private long firstBranch;
    
    /**
     * The explicit 0L only restates Java's default, so both counts read 0 until set.
     */
    private long numberOfBranches = 0L;
    private long numberOfNodes = 0L;
    
    public Tree() {
        
    }
    
    /**
     * Copies all five fields, giving an independent object whose setters do not affect the source;
     * a null source throws NullPointerException, and a new field must be added here or it stays 0.
     */
    public Tree(Tree source) {
        
        fileId = source.fileId;
        id = source.id;
        firstBranch = source.firstBranch;
        numberOfBranches = source.numberOfBranches;
        numberOfNodes = source.numberOfNodes;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getFirstBranch() {
        return firstBranch;
    }

    public void setFirstBranch(long firstBranch) {
        this.firstBranch = firstBranch;
    }

    public long getNumberOfBranches() {
        return numberOfBranches;
    }

    public void setNumberOfBranches(long numberOfBranches) {
        this.numberOfBranches = numberOfBranches;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setNumberOfNodes(long numberOfNodes) {
        this.numberOfNodes = numberOfNodes;
    }

    public long getNumberOfNodes() {
        return numberOfNodes;
    }
    
    
}
