/*
 * Serializable summary of a tree group, filled at construction from a ProcessedTree. Its merger
 * tree index becomes the id, and its branch and node counts are copied. Every field can be
 * overwritten later through the setters.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import java.io.Serializable;

import pl.edu.sybeto.cocos.spark.job.model.ProcessedTree;

public class HaloTreeGroup implements Serializable {

    private static final long serialVersionUID = 6648346727211661406L;

    private Long id;
    /**
     * The constructor never sets this count, so it stays 0L until setTrees_number is called.
     */
    private Long trees_number = 0L;
    private Long branches_number = 0L;
    private Long nodes_number = 0L;

    /**
     * tree must not be null. The initial 0L values of branches_number and nodes_number are
     * replaced by whatever the tree's getters return, which could be null.
     */
    public HaloTreeGroup(ProcessedTree tree) {
        this.id = tree.getMergerTreeIndex();
        this.branches_number = tree.getNumberOfBranches();
        this.nodes_number = tree.getNumberOfNodes();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTrees_number() {
        return trees_number;
    }

    public void setTrees_number(Long numberOfTrees) {
        this.trees_number = numberOfTrees;
    }

    public Long getBranches_number() {
        return branches_number;
    }

    public void setBranches_number(Long numberOfBranches) {
        this.branches_number = numberOfBranches;
    }

    public Long getNodes_number() {
        return nodes_number;
    }

    public void setNodes_number(Long numberOfNodes) {
        this.nodes_number = numberOfNodes;
    }
}
