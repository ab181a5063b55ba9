package pl.edu.sybeto.cocos.imports.model.hdf5;

import java.io.Serializable;

/**
 * Serializable record of one branch; every field is a nullable Long, so unset values stay null
 * rather than zero, and callers must unbox with care.
 */
public class Branch implements Serializable {

    private static final long serialVersionUID = 2735186525397309421L;

    private Long              fileId;

    private Long              treeId;

    private Long              id;

    /**
     * Only stored here; no check ties it to any snapshot number.
     */
    private Long              finalSnapshot;

    /**
     * Together with numberOfNodes this describes a run of nodes; nothing in this class keeps the
     * two consistent.
     */
    private Long              firstNode;

    private Long              numberOfNodes;

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the finalSnapshot
     */
    public Long getFinalSnapshot() {
        return finalSnapshot;
    }

    /**
     * @param finalSnapshot the finalSnapshot to set
     */
    public void setFinalSnapshot(Long finalSnapshot) {
        this.finalSnapshot = finalSnapshot;
    }

    /**
     * @return the firstNode
     */
    public Long getFirstNode() {
        return firstNode;
    }

    /**
     * @param firstNode the firstNode to set
     */
    public void setFirstNode(Long firstNode) {
        this.firstNode = firstNode;
    }

    /**
     * @return the numberOfNodes
     */
    public Long getNumberOfNodes() {
        return numberOfNodes;
    }

    /**
     * @param numberOfNodes the numberOfNodes to set
     */
    public void setNumberOfNodes(Long numberOfNodes) {
        this.numberOfNodes = numberOfNodes;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFileId() {
        return fileId;
    }

    public Long getTreeId() {
        return treeId;
    }

    public void setTreeId(Long treeId) {
        this.treeId = treeId;
    }

}
