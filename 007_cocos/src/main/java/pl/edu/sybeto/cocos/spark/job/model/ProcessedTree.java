/*
 * Extends Tree with one mergerTreeIndex, which is null after either constructor until
 * setMergerTreeIndex is called; the Tree constructor copies the base fields via super(tree).
 */
package pl.edu.sybeto.cocos.spark.job.model;

import pl.edu.sybeto.cocos.imports.model.hdf5.Tree;

public class ProcessedTree extends Tree {

    private static final long serialVersionUID = 2070600810139840565L;
    private Long mergerTreeIndex;

    public ProcessedTree() {
        super();
    }

    public ProcessedTree(Tree tree) {
        super(tree);
    }

    public void setMergerTreeIndex(Long mergerTreeIndex) {
        this.mergerTreeIndex = mergerTreeIndex;
    }

    public Long getMergerTreeIndex() {
        return mergerTreeIndex;
    }

}
