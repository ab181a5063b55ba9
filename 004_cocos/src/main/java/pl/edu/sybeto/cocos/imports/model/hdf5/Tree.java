/*
 * Serializable record of one tree, holding its file id, its own id, the id of its first branch,
 * and branch and node counts. A copy constructor duplicates every field, so a caller can change a
 * copy without touching the source.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

import java.io.Serializable;

public class Tree implements Serializable {

    private static final long serialVersionUID   = -8506777442881602810L;

    private Long              fileId;

    private Long              id;

    private Long              firstBranch;

    /**
     * The two counts start at 0L while the other fields start as null, so a new Tree reports zero
     * branches and nodes instead of null. A setter can still store null in them.
     */
    private Long              numberOfBranches = 0L;

    private Long              numberOfNodes    = 0L;

    public Tree() {

        super();

    }

    /**
     * Copies all five fields one by one; since Long is immutable, the copy shares no changeable
     * state with the source. A null argument throws NullPointerException at the first field read.
     */
    public Tree(Tree tree) {

        fileId = tree.fileId;
        id = tree.id;
        firstBranch = tree.firstBranch;
        numberOfBranches = tree.numberOfBranches;
        numberOfNodes = tree.numberOfNodes;

    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return the firstBranch
     */
    public Long getFirstBranch() {
        return firstBranch;
    }

    /**
     * @param firstBranch the firstBranch to set
     */
    public void setFirstBranch(Long firstBranch) {
        this.firstBranch = firstBranch;
    }

    /**
     * @return the numberOfBranches
     */
    public Long getNumberOfBranches() {
        return numberOfBranches;
    }

    /**
     * @param numberOfBranches the numberOfBranches to set
     */
    public void setNumberOfBranches(Long numberOfBranches) {
        this.numberOfBranches = numberOfBranches;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setNumberOfNodes(Long numberOfNodes) {
        this.numberOfNodes = numberOfNodes;
    }

    public Long getNumberOfNodes() {
        return numberOfNodes;
    }

}
