package pl.edu.sybeto.cocos.spark.job;

import java.util.Arrays;
import java.util.List;

import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.SQLContext;

import pl.edu.sybeto.cocos.imports.model.hdf5.Node;
import pl.edu.sybeto.cocos.imports.model.hdf5.Tree;

/**
 * Writes the sample MergeTrees input checked in under src/test/resources/sample: the parquet
 * tables {@code tree} and {@code node} of two files (fileId 0 and 1) holding three trees, tree 5
 * of file 0 with two branches, and one node of a tree (file 1, tree 4) that the tree table lacks.
 * Run with the output folder as the only argument.
 */
public class SampleInput {

    /**
     * Listed out of (fileId, id) order, so the job's own ordering decides the blocks.
     */
    static final List<Tree> TREES = Arrays.asList(tree(1, 2, 2), tree(0, 5, 5), tree(0, 4, 3));

    /**
     * Arguments: fileId, treeId, branchId, nodeIndex, descendantIndex; -1 marks a root.
     */
    static final List<Node> NODES = Arrays.asList(
            node(0, 4, 1, 40, -1), node(0, 4, 1, 41, 40), node(0, 4, 1, 42, 41),
            // branch 50 runs 0, 2, 3; branch 51 runs 1, 4 and merges into node 0
            node(0, 5, 50, 0, -1), node(0, 5, 51, 1, 0), node(0, 5, 50, 2, 0),
            node(0, 5, 50, 3, 2), node(0, 5, 51, 4, 1),
            node(1, 2, 20, 0, -1), node(1, 2, 20, 1, 0),
            node(1, 4, 30, 0, -1));

    private static Tree tree(long fileId, long id, long numberOfNodes) {
        Tree tree = new Tree();
        tree.setFileId(fileId);
        tree.setId(id);
        tree.setNumberOfNodes(numberOfNodes);
        return tree;
    }

    private static Node node(long fileId, long treeId, long branchId, long nodeIndex, long descendantIndex) {
        Node node = new Node();
        node.setFileId(fileId);
        node.setTreeId(treeId);
        node.setBranchId(branchId);
        node.setId(nodeIndex);
        // The id is the node index.
        node.setNodeIndex(nodeIndex);
        node.setDescendantIndex(descendantIndex);
        return node;
    }

    /**
     * args[0] is required; Spark's default save mode fails if the tables already exist there.
     */
    public static void main(String[] args) {
        JavaSparkContext jsc = new JavaSparkContext(new SparkConf().setMaster("local[1]").setAppName("SampleInput"));
        try {
            SQLContext sqlContext = new SQLContext(jsc.sc());
            // coalesce(1) writes a single part file per table.
            sqlContext.createDataFrame(TREES, Tree.class).coalesce(1).write().parquet(args[0] + "/" + TableName.TREE.getName());
            sqlContext.createDataFrame(NODES, Node.class).coalesce(1).write().parquet(args[0] + "/" + TableName.NODE.getName());
        } finally {
            jsc.stop();
        }
    }
}
