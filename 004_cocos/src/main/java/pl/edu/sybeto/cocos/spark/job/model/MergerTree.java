/*
 * Extends the imported Tree model with a nullable merger-tree index kept in this subclass.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.hdf5.Tree;

/**
 * Model for MergerTree object
 *
 */
public class MergerTree extends Tree {

    private static final long serialVersionUID = 2070600810139840565L;

    private Long mergerTreeIndex;

    public MergerTree() {
        super();
    }

    /**
     * Builds from an existing Tree through the parent constructor; the index stays null until
     * setMergerTreeIndex is called.
     */
    public MergerTree(final Tree tree) {
        super(tree);
    }

    public void setMergerTreeIndex(final Long mergerTreeIndex) {
        this.mergerTreeIndex = mergerTreeIndex;
    }

    public Long getMergerTreeIndex() {
        return mergerTreeIndex;
    }

}
