/*
 * Spark job that reads the tree and node Parquet tables under a root path, gives each tree a
 * starting offset equal to the node count of all trees sorted before it, numbers each tree's nodes
 * from that offset, and writes every table to the output directory. Trees are collected to the
 * driver, numbered there in fileId then id order, and parallelized back as pairs keyed by a
 * combined file-and-tree key. Nodes are grouped by the same key and joined with them, so only
 * nodes whose tree exists are kept. The constructor must run first: it clears the output directory
 * and registers the input tables that startTask reads.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.FsShell;
import org.apache.hadoop.fs.Path;
import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaPairRDD;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.DataFrame;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.types.StructType;

import pl.edu.sybeto.cocos.imports.model.hdf5.Tree;
import pl.edu.sybeto.cocos.spark.job.model.MergerTree;
import pl.edu.sybeto.cocos.spark.job.model.MergerTreeNode;

import scala.Tuple2;

public class MergeTrees implements Serializable {
	private static final long serialVersionUID = -6069305744873068035L;
	private final JavaSparkContext jsc;
    private final SQLContext sqlContext;
    private final Path outputDirectory;
    private final Map<String, DataFrame> dataframes;
    private final FileSystem fileSystem;
    private final FsShell shell;
    // 1000000000
    private static final Long MAX_TREES_PER_FILE = 1000000000L;
    private static final Mapper MAPPER = new Mapper();

    public MergeTrees(Path rootPath, Path outputDirectory, SparkConf sparkConf) throws Exception {
        this.outputDirectory = outputDirectory;
        Configuration config = new Configuration(true);
        for (Tuple2<String, String> confEntry : sparkConf.getAll()) {
            // Only spark.hadoop.* settings are copied, with the prefix stripped, so
            // spark.hadoop.fs.defaultFS becomes fs.defaultFS in the Hadoop configuration used by
            // the file system and the shell.
            if (confEntry._1.startsWith("spark.hadoop.")) {
                config.set(confEntry._1.substring("spark.hadoop.".length()), confEntry._2);
            }
        }
        jsc = new JavaSparkContext(sparkConf);
        sqlContext = new SQLContext(jsc.sc());
        fileSystem = rootPath.getFileSystem(config);
        shell = new FsShell(config);
        dataframes = new TablesRegistrator(fileSystem, sqlContext).registerTables(rootPath);
        // Deletes everything inside the output directory but keeps the directory itself, before
        // any table is written.
        shell.run(new String[]{"-rm", "-r", outputDirectory.toUri().getPath() + "/*"});
    }

    public void startTask() throws Exception {
        // add global index to trees
        DataFrame trees = dataframes.get(TableName.TREE.getName());
        StructType treesSchema = trees.schema();
        List<Tuple2<Long, MergerTree>> mergerTrees = new ArrayList<>();
        // Sorting by fileId then id fixes the order in which offsets are handed out; the whole
        // tree table is pulled into driver memory.
        List<Tree> treesList = trees.sort("fileId", "id").toJavaRDD().map(row -> MAPPER.mapRow(row, treesSchema, Tree.class)).collect();
        long treeIndex = 0;
        for (Tree tree : treesList) {
            MergerTree mergerTree = new MergerTree(tree);
            mergerTree.setMergerTreeIndex(treeIndex);
            // Offsets are running sums: trees with 3, 4 and 5 nodes get indexes 0, 3 and 7.
            treeIndex += mergerTree.getNumberOfNodes();
            mergerTrees.add(new Tuple2<>(
                    getTreeUniqueIndex(mergerTree.getId(), mergerTree.getFileId()),
                    mergerTree
            ));
        }
        JavaPairRDD<Long, MergerTree> treesRdd = jsc.parallelizePairs(mergerTrees);
        // construct mergerTreeNodes
        DataFrame allNodes = dataframes.get(TableName.NODE.getName());
        StructType nodesSchema = allNodes.schema();
        JavaPairRDD<Long, Iterable<MergerTreeNode>> treeNodesRdd = allNodes.toJavaRDD()
                .map(r -> MAPPER.mapRow(r, nodesSchema, MergerTreeNode.class))
                .groupBy(node -> getTreeUniqueIndex(node.getTreeId(), node.getFileId()));
        // A new TreeNodesProcessor per tree keeps its node map from mixing nodes of different
        // trees.
        JavaRDD<Iterable<? extends MergerTreeNode>> numberedTreeNodes = treeNodesRdd.join(treesRdd).map((Tuple2<Long, Tuple2<Iterable<MergerTreeNode>, MergerTree>> treeNodes) -> {
            MergerTree tree = treeNodes._2._2;
            Iterable<MergerTreeNode> nodes = treeNodes._2._1;
            return new TreeNodesProcessor().processTreeNodes(tree, nodes);
        });
        JavaRDD<? extends MergerTreeNode> processedNodes = numberedTreeNodes.flatMap(nodesList -> nodesList);

        DataFrame processedNodesFrame = sqlContext.createDataFrame(processedNodes, MergerTreeNode.class);
        // Replaces the input node table so the loop below writes the numbered nodes instead.
        dataframes.put(TableName.NODE.getName(), processedNodesFrame);

        for (Map.Entry<String, DataFrame> dataframeEntry : dataframes.entrySet()) {
            Path path = new Path(outputDirectory, dataframeEntry.getKey());
            dataframeEntry.getValue().saveAsParquetFile(path.toUri().toString());
        }
        // Makes the written output readable and writable by all users.
        shell.run(new String[]{"-chmod", "-R", "a+rw", outputDirectory.toUri().getPath()});
    }

    /**
     * Combines file and tree ids into one key: tree 5 in file 2 gives 2000000005, so keys stay
     * distinct while tree ids are below the multiplier.
     */
    private static long getTreeUniqueIndex(Long treeId, Long fileId) {
        return treeId + MAX_TREES_PER_FILE * fileId;
    }

    public JavaSparkContext getJsc() {
        return jsc;
    }

    public static void main(String[] args) throws Exception {
        Path rootPath = new Path(args[0]);
        Path outputPath = new Path(args[1]);
        SparkConf sparkConf = new SparkConf();
        MergeTrees mergeTrees = new MergeTrees(rootPath, outputPath, sparkConf);
        try {
            mergeTrees.startTask();
        } finally {
            mergeTrees.getJsc().stop();
        }

    }

}
