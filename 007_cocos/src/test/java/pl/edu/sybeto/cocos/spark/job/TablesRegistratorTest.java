/*
 * Checks TablesRegistrator against a local Spark context and the local Hadoop file system. Both
 * tests share one context and one registrator, held in static fields that are set up once before
 * the class and stopped after it. One test writes a parquet table only under the name
 * "extendedtree" and expects getTable for SparkTable.TREE to read it back as Tree beans. The other
 * checks the parallelism per table, with the global multiplier set to 3.
 */
package pl.edu.sybeto.cocos.spark.job;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.edu.sybeto.cocos.imports.model.hdf5.Tree;

public class TablesRegistratorTest {

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static JavaSparkContext jsc;
    private static TablesRegistrator registrator;

    @BeforeClass
    public static void start() throws Exception {
        // local[2] runs two worker threads, and the UI and console progress are off so the test
        // prints nothing extra; the multiplier 3 set here is the global factor that the
        // parallelism test expects inside its product.
        jsc = new JavaSparkContext(new SparkConf().setMaster("local[2]").setAppName("test")
                .set("spark.ui.enabled", "false").set("spark.ui.showConsoleProgress", "false").set("spark.parallelism.multiplier", "3"));
        // The registrator is given the local file system, so the temporary folder's file URIs
        // resolve without HDFS.
        registrator = new TablesRegistrator(FileSystem.getLocal(new Configuration()), jsc);
    }

    @AfterClass
    public static void stop() {
        jsc.stop();
    }

    @Test
    public void readsTheExtendedTableWhenThePlainOneIsMissing() throws Exception {
        // Only the extended name exists in the folder, holding one row with fileId 4, id 9 and
        // numberOfNodes 3; the asserts below read those three values back from the Tree bean.
        new SQLContext(jsc).createDataFrame(Arrays.asList(RowFactory.create(4L, 9L, 3L)),
                DataTypes.createStructType(new StructField[] { DataTypes.createStructField("fileId", DataTypes.LongType, true),
                        DataTypes.createStructField("id", DataTypes.LongType, true),
                        DataTypes.createStructField("numberOfNodes", DataTypes.LongType, true) }))
                .write().parquet(new File(FOLDER.getRoot(), "extendedtree").toURI().toString());

        List<?> trees = registrator.getTable(new Path(FOLDER.getRoot().toURI()), SparkTable.TREE).collect();
        assertEquals(1, trees.size());
        Tree tree = (Tree) trees.get(0);
        assertEquals(4, tree.getFileId());
        assertEquals(9, tree.getId());
        assertEquals(3, tree.getNumberOfNodes());
    }

    @Test
    public void parallelismMultipliesTableAndGlobalFactorsUnlessOneOfThemIsOne() {
        // The SUBHALO expectation is written as a product that contains the global 3, while
        // SIMULATION expects only 2, with no 3 in it.
        assertEquals(6 * 3 * 2, registrator.getParallelism(SparkTable.SUBHALO));
        assertEquals(2, registrator.getParallelism(SparkTable.SIMULATION));
    }
}
