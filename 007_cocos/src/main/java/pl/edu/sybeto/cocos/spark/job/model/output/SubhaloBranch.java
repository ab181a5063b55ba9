/*
 * Holds one branch's output row: the branch id, the tree and tree-group ids copied from its
 * SubhaloTree when constructed, and a subhalo count that starts at 0 and rises by one per
 * incrementNumberOfSubhalos call.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import java.io.Serializable;

import pl.edu.sybeto.cocos.spark.job.utils.Utils;

public class SubhaloBranch implements Serializable {

    private static final long serialVersionUID = -5115473140626461034L;

    private final Long branch_id;
    private final Long tree_id;
    private final Long tree_group_id;
    private Long nsub;

    public SubhaloBranch(Long branchId, SubhaloTree haloTree) {
        this.nsub = 0L;
        branch_id = Utils.nullIfMinusOne(branchId);
        tree_group_id = Utils.nullIfMinusOne(haloTree.getTree_group_id());
        tree_id = Utils.nullIfMinusOne(haloTree.getTree_id());

    }

    public Long getBranch_id() {
        return branch_id;
    }

    public Long getTree_id() {
        return tree_id;
    }

    public Long getTree_group_id() {
        return tree_group_id;
    }

    public Long getNsub() {
        return nsub;
    }

    /**
     * Unboxes and reboxes the Long; nsub cannot be null here because the constructor sets it to 0.
     */
    public void incrementNumberOfSubhalos() {
        nsub++;
    }

}
