/*
 * Builds Spark SQL queries over the registered tree and node tables, with column lists taken from
 * the non-static fields of Tree and Node. getTreesIndex computes each tree's node offset in SQL,
 * and its result must be passed to getMergerTrees, which registers it as the treeIndexes table
 * that its join reads.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.spark.sql.DataFrame;
import org.apache.spark.sql.SQLContext;

import pl.edu.sybeto.cocos.imports.model.hdf5.Node;
import pl.edu.sybeto.cocos.imports.model.hdf5.Tree;

public class ParquetDao {

    /**
     * One entry per instance field of Node, each prefixed with the table name and separated by
     * commas.
     */
    private static final String NODE_COLUMNS = Arrays.stream(Node.class.getDeclaredFields()).filter(f -> !Modifier.isStatic(f.getModifiers())).map(f -> "node." + f.getName()).collect(Collectors.joining(", "));
    private static final String TREE_COLUMNS = Arrays.stream(Tree.class.getDeclaredFields()).filter(f -> !Modifier.isStatic(f.getModifiers())).map(f -> "tree." + f.getName()).collect(Collectors.joining(", "));

    private final SQLContext sqlContext;

    private static final String GET_MERGER_TREES = "SELECT " + TREE_COLUMNS + ", mergerTreeIndex FROM tree join treeIndexes on tree.id = treeIndexes.id";
    private static final Long MAX_TREES_PER_FILE = 1000000000L;
    /**
     * Self-join: each tree sums numberOfNodes over all trees with a smaller file-and-id key, so
     * trees with 3, 4 and 5 nodes get 0, 3 and 7; the first tree has no match, and its NULL sum
     * becomes 0.
     */
    private static final String GET_TREES_INDEX = "SELECT tree.id, " +
            "CASE WHEN SUM(tr.numberOfNodes) is NULL THEN 0 ELSE SUM(tr.numberOfNodes) END as mergerTreeIndex " +
            "FROM tree LEFT JOIN tree tr on (tree.fileId * " + MAX_TREES_PER_FILE + " + tree.id) > " +
            "(tr.fileId * " + MAX_TREES_PER_FILE + " + tr.id) " +
            "GROUP BY tree.id ORDER BY tree.id"
    ;

    public ParquetDao(SQLContext sqlContext) {
        this.sqlContext = sqlContext;
    }

    public DataFrame getTreesIndex() {
        return sqlContext.sql(GET_TREES_INDEX);
    }

    public DataFrame getMergerTrees(DataFrame treeIndexes) {
        treeIndexes.registerTempTable("treeIndexes");
        return sqlContext.sql(GET_MERGER_TREES);
    }

    public DataFrame getNodes() {
        return sqlContext.sql("SELECT " + NODE_COLUMNS + " FROM node");
    }
}
