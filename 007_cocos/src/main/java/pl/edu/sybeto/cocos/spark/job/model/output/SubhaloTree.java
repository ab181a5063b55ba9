/*
 * Holds one tree's output row: its id and tree-group id plus branch and subhalo counters that
 * start at 0 and rise by one per matching increment call, each independent of the other.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import java.io.Serializable;

import pl.edu.sybeto.cocos.spark.job.utils.Utils;

public class SubhaloTree implements Serializable {

    private static final long serialVersionUID = 2070600810139840565L;

    private final Long tree_id;
    private final Long tree_group_id;
    private Long nbranch;
    private Long nsub;

    /**
     * Argument order is tree id first, then tree-group id.
     */
    public SubhaloTree(long treeId, long treeGroupId) {
        this.nbranch = 0L;
        this.nsub = 0L;
        tree_group_id = Utils.nullIfMinusOne(treeGroupId);
        tree_id = Utils.nullIfMinusOne(treeId);
    }

    public Long getTree_id() {
        return tree_id;
    }

    public Long getTree_group_id() {
        return tree_group_id;
    }

    public Long getNbranch() {
        return nbranch;
    }

    public Long getNsub() {
        return nsub;
    }

    public void incrementNumberOfBranches() {
        nbranch++;
    }

    public void incrementNumberOfSubhalos() {
        nsub++;
    }

}
