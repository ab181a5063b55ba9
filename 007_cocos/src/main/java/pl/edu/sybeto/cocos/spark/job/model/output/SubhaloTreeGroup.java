package pl.edu.sybeto.cocos.spark.job.model.output;

import java.io.Serializable;

import pl.edu.sybeto.cocos.spark.job.model.ProcessedTree;
import pl.edu.sybeto.cocos.spark.job.utils.Utils;

/**
 * Output row for one tree group. ntree and nbranch count up from 0, while nsub is the tree's own
 * total.
 */
public class SubhaloTreeGroup implements Serializable {

    private static final long serialVersionUID = 6648346727211661406L;

    private final Long tree_group_id;

    private Long ntree;
    private Long nbranch;
    private Long nsub;

    /**
     * The zero assignment to nsub is overwritten just below.
     */
    public SubhaloTreeGroup(ProcessedTree tree) {
        this.ntree = 0L;
        this.nbranch = 0L;
        this.nsub = 0L;
        tree_group_id = Utils.nullIfMinusOne(tree.getMergerTreeIndex());
        // If nullIfMinusOne returns null here, incrementNumberOfSubhalos throws
        // NullPointerException when the counter is unboxed.
        nsub = Utils.nullIfMinusOne(tree.getNumberOfNodes());
    }

    public Long getTree_group_id() {
        return tree_group_id;
    }

    public Long getNtree() {
        return ntree;
    }

    public Long getNbranch() {
        return nbranch;
    }

    public Long getNsub() {
        return nsub;
    }

    public void incrementNumberOfTrees() {
        ntree++;
    }

    public void incrementNumberOfBranches() {
        nbranch++;
    }

    public void incrementNumberOfSubhalos() {
        nsub++;
    }
}
