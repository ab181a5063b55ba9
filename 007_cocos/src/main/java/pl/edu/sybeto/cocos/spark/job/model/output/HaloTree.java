/*
 * Serializable output record for one tree that belongs to a group. The group id is copied from a
 * HaloTreeGroup when the record is built. The branch and node counts start at zero, and the id
 * stays null until setId is called.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import java.io.Serializable;

public class HaloTree implements Serializable {

    private static final long serialVersionUID = 2070600810139840565L;

    private Long id;
    private Long tree_group_id;
    /**
     * Both counts begin at 0L rather than null, so a record whose counts are never set still
     * reports zero.
     */
    private Long branches_number = 0L;
    private Long nodes_number = 0L;

    /**
     * treeGroup must not be null. Its current id value is copied here, so later setId calls on the
     * group do not change this tree's group id.
     */
    public HaloTree(HaloTreeGroup treeGroup) {
        this.tree_group_id = treeGroup.getId();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTree_group_id() {
        return tree_group_id;
    }

    public void setTree_group_id(Long treeGroupId) {
        this.tree_group_id = treeGroupId;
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
