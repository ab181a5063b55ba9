/*
 * Runs MergeTrees in local mode on the checked-in sample tables and checks the node numbering it
 * writes. It checks that the tree table has three rows, and for each node, keyed
 * fileId/treeId/nodeIndex, the pair mergerTreeNodeId-mergerTreeMaxId. The context is stopped in
 * finally, even when a check fails.
 */
package pl.edu.sybeto.cocos.spark.job;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import org.apache.hadoop.fs.Path;
import org.apache.spark.SparkConf;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MergeTreesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void numbersTheNodesOfEveryTreeInOneGlobalSequence() throws Exception {
        Path output = new Path(folder.getRoot().toURI());
        SparkConf conf = new SparkConf().setMaster("local[2]").setAppName("MergeTreesTest")
                .set("spark.ui.enabled", "false").set("spark.sql.shuffle.partitions", "2");
        // A relative path, resolved against the working directory, which must be the module's
        // directory.
        MergeTrees job = new MergeTrees(new Path("src/test/resources/sample"), output, conf);
        try {
            job.startTask();
            SQLContext sqlContext = new SQLContext(job.getJsc().sc());
            assertEquals(3, sqlContext.read().parquet(new Path(output, "tree").toString()).count());
            Map<String, String> numbers = new TreeMap<>();
            for (Row row : sqlContext.read().parquet(new Path(output, "node").toString())
                    .select("fileId", "treeId", "nodeIndex", "mergerTreeNodeId", "mergerTreeMaxId").collect()) {
                // For example, node 2 of tree 5 in file 0 becomes "0/5/2" -> "4-5".
                numbers.put(row.get(0) + "/" + row.get(1) + "/" + row.get(2), row.get(3) + "-" + row.get(4));
            }
            // trees in (fileId, id) order take blocks 0-2, 3-7 and 8-9; a subtree spans id to maxId,
            // the ascendant on the node's own branch first; file 1 has no tree 4, so its node is dropped
            Map<String, String> expected = new TreeMap<>();
            expected.put("0/4/40", "0-2");
            expected.put("0/4/41", "1-2");
            expected.put("0/4/42", "2-2");
            expected.put("0/5/0", "3-7");
            expected.put("0/5/2", "4-5");
            expected.put("0/5/3", "5-5");
            expected.put("0/5/1", "6-7");
            expected.put("0/5/4", "7-7");
            expected.put("1/2/0", "8-9");
            expected.put("1/2/1", "9-9");
            assertEquals(expected, numbers);
        } finally {
            job.getJsc().stop();
        }
    }
}
