/*
 * Summary record for one branch of a halo tree. Tree and group ids are copied from a HaloTree at
 * construction, while the id and node count are set afterwards through setters.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import java.io.Serializable;

public class HaloBranch implements Serializable {

    private static final long serialVersionUID = -5115473140626461034L;
    private Long id;
    private Long tree_id;
    private Long tree_group_id;
    /**
     * Starts at 0 and is replaced by setNodes_number, never incremented here.
     */
    private Long nodes_number = 0l;

    /**
     * tree_id takes the tree's own id; id is left null until setId is called.
     */
    public HaloBranch(HaloTree haloTree) {
        this.tree_group_id = haloTree.getTree_group_id();
        this.tree_id = haloTree.getId();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTree_id() {
        return tree_id;
    }

    public void setTree_id(Long treeId) {
        this.tree_id = treeId;
    }

    public Long getTree_group_id() {
        return tree_group_id;
    }

    public void setTree_group_id(Long treeGroupId) {
        this.tree_group_id = treeGroupId;
    }

    public Long getNodes_number() {
        return nodes_number;
    }

    public void setNodes_number(Long numberOfNodes) {
        this.nodes_number = numberOfNodes;
    }
}
