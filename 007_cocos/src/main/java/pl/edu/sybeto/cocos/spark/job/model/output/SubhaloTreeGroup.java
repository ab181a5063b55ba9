package pl.edu.sybeto.cocos.spark.job.model.output;

import java.io.Serializable;

import pl.edu.sybeto.cocos.spark.job.model.ProcessedTree;
import pl.edu.sybeto.cocos.spark.job.utils.Utils;

/**
 * Output row for one tree group. ntree counts up from 0, while nbranch and nsub start from the
 * tree's own totals.
 */
public class SubhaloTreeGroup implements Serializable {

    private static final long serialVersionUID = 6648346727211661406L;

    private final Long tree_group_id;

    private Long ntree;
    private Long nbranch;
    private Long nsub;

    /**
     * The zero assignments to nbranch and nsub are overwritten just below. Only ntree keeps its
     * zero start.
     */
    public SubhaloTreeGroup(ProcessedTree tree) {
        this.ntree = 0L;
        this.nbranch = 0L;
        this.nsub = 0L;
        tree_group_id = Utils.nullIfMinusOne(tree.getMergerTreeIndex());
        // Later increments add to these tree-supplied totals rather than counting from 0. If
        // nullIfMinusOne returns null here, incrementNumberOfBranches or incrementNumberOfSubhalos
        // throws NullPointerException when the counter is unboxed.
        nbranch = Utils.nullIfMinusOne(tree.getNumberOfBranches());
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
