/*
 * Runs the job twice from one @BeforeClass, and the tests only read what it wrote: each output
 * table is collected into TABLES, keyed by its id column. The Spark settings are passed as system
 * properties because a new SparkConf picks up spark.* properties; they are cleared after the
 * class. Only one context is open at a time: the reading context is stopped before the second job
 * run and opened again after it.
 */
package pl.edu.sybeto.cocos.spark.job;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.functions;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs ProcessFof on the sample simulation (see SampleSimulation) in local mode, omitting
 * interpolated nodes, and reads the written tables back; then once more on a copy whose nodes are
 * no fof centres.
 */
public class ProcessFofTest {

    /**
     * These are the sample's id steps: S1 and S2 start snapshots 1 and 2, FILE steps to the next
     * fof or subhalo file, and TREE_FILE is the step the branch ids take in the second tree file.
     */
    private static final long S1 = 1000000000000L, S2 = 2 * S1, FILE = 100000000L, TREE_FILE = 10000000000L;

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static JavaSparkContext jsc;
    /**
     * Maps each output table name to its rows, keyed by that table's id column; it is filled once
     * and read by every test.
     */
    private static final Map<String, Map<Long, Row>> TABLES = new HashMap<>();

    @BeforeClass
    public static void runJob() throws Exception {
        File sample = new File(ProcessFofTest.class.getResource("/sample").toURI());
        String output = new File(FOLDER.getRoot(), "out").getPath();
        // what spark-submit sets
        System.setProperty("spark.master", "local[2]");
        System.setProperty("spark.app.name", "ProcessFof");
        System.setProperty("spark.ui.enabled", "false");
        System.setProperty("spark.ui.showConsoleProgress", "false");
        System.setProperty("spark.parallelism.multiplier", "1");
        ProcessFof.main(new String[] { sample.getPath(), output, "100", "4", "true" });

        jsc = new JavaSparkContext(new SparkConf());
        SQLContext sql = new SQLContext(jsc);
        String[][] keys = { { "fof", "fof_id" }, { "subhalo", "subhalo_id" }, { "subhalo_tree", "tree_id" },
                { "subhalo_branch", "branch_id" }, { "subhalo_tree_group", "tree_group_id" },
                { "current_simulation", "nfof" }, { "snapshot", "snapshot_id" } };
        for (String[] key : keys) {
            Map<Long, Row> rows = new HashMap<>();
            for (Row row : sql.read().parquet(new File(output, key[0]).toURI().toString()).collect()) {
                // The key columns differ in type (snapshot_id is read as an Integer), so each key
                // is taken as a Number.
                rows.put(((Number) row.getAs(key[1])).longValue(), row);
            }
            TABLES.put(key[0], rows);
        }

        // This copy of the sample has isFoFCentre set to 0 on every node row, so no fof group has
        // a centre subhalo.
        File noCentres = FOLDER.newFolder("noCentres");
        FileUtils.copyDirectory(sample, noCentres);
        FileUtils.deleteDirectory(new File(noCentres, "node"));
        sql.read().parquet(new File(sample, "node").toURI().toString()).withColumn("isFoFCentre", functions.lit(0L))
                .write().parquet(new File(noCentres, "node").toURI().toString());
        // The context is stopped before the second run so that the job's context is the only one
        // open.
        jsc.stop();
        String noCentresOutput = new File(FOLDER.getRoot(), "noCentresOut").getPath();
        ProcessFof.main(new String[] { noCentres.getPath(), noCentresOutput, "100", "4", "true" });
        jsc = new JavaSparkContext(new SparkConf());
        Map<Long, Row> rows = new HashMap<>();
        for (Row row : new SQLContext(jsc).read().parquet(new File(noCentresOutput, "subhalo").toURI().toString()).collect()) {
            rows.put(row.<Long>getAs("subhalo_id"), row);
        }
        TABLES.put("subhalo without fof centres", rows);
    }

    @AfterClass
    public static void stop() {
        // jsc stays null if runJob failed before its first context was created.
        if (jsc != null) {
            jsc.stop();
        }
        // The properties are cleared so that later test classes in the same JVM do not inherit
        // these settings.
        for (String key : new String[] { "spark.master", "spark.app.name", "spark.ui.enabled", "spark.ui.showConsoleProgress",
                "spark.parallelism.multiplier" }) {
            System.clearProperty(key);
        }
    }

    @Test
    public void fofIdsCountGroupsOfEarlierFilesAndBoxIndexesClampAtTheEdge() {
        Map<Long, Row> fofs = TABLES.get("fof");
        // Snapshot 1 has two groups in file 0 and one in file 1, numbered S1 to S1 + 2 without a
        // gap, so a file's fof ids continue after the groups of earlier files instead of jumping
        // by FILE.
        assertEquals(new TreeSet<>(Arrays.asList(S1, S1 + 1, S1 + 2, S2, S2 + 1)), new TreeSet<>(fofs.keySet()));
        Row lastOfSnapshot1 = fofs.get(S1 + 2);
        // Its centre subhalo is the first one of file 1, and that subhalo id keeps the FILE step.
        assertEquals(S1 + FILE, (long) lastOfSnapshot1.<Long>getAs("fof_centre_subhalo_id"));
        // At (100, 0, 0) the edge value of x stays in cell 3, giving 3 * 16 + 0 + 0 = 48.
        assertEquals(48, (int) lastOfSnapshot1.<Integer>getAs("box_index"));
        assertEquals(1, (int) lastOfSnapshot1.<Integer>getAs("snapshot_id"));
        // The sample's mass of 1.0 comes out scaled by 10^10.
        assertEquals(1e10, lastOfSnapshot1.<Double>getAs("mass"), 0);
        // (60, 10, 99.9) falls in cells 2, 0 and 3, giving 32 + 0 + 3 = 35.
        assertEquals(35, (int) fofs.get(S1).<Integer>getAs("box_index"));
    }

    @Test
    public void subhalosCarryParentsMergerTreeIdsAndBranchesWithoutInterpolatedNodes() {
        // subhalo id, fof id, parent, box index, merger tree index and max, tree, branch, tree group
        long[][] expected = {
                { S1, S1, S1, 35, 2, 2, S2, 0, 1 },
                { S1 + 1, S1, S1, 35, 3, 3, S2, 1, 1 },
                { S1 + 2, S1 + 1, S1 + 2, 19, 5, 5, S2 + 1, 2, 4 },
                { S1 + FILE, S1 + 2, S1 + FILE, 51, 8, 8, S2 + FILE, TREE_FILE, 7 },
                { S2, S2, S2, 35, 1, 3, S2, 0, 1 },
                { S2 + 1, S2, S2, 35, 4, 5, S2 + 1, 2, 4 },
                { S2 + FILE, S2 + 1, S2 + FILE, 51, 7, 8, S2 + FILE, TREE_FILE, 7 } };
        String[] columns = { "subhalo_id", "fof_id", "parent_subhalo_id", "box_index", "merger_tree_index",
                "merger_tree_max_index", "tree_id", "branch_id", "tree_group_id" };
        Map<Long, Row> subhalos = TABLES.get("subhalo");
        assertEquals(expected.length, subhalos.size());
        for (long[] values : expected) {
            Row row = subhalos.get(values[0]);
            for (int i = 0; i < columns.length; i++) {
                // The failure message names the subhalo and the column that differ.
                assertEquals(values[0] + " " + columns[i], values[i], ((Number) row.getAs(columns[i])).longValue());
            }
        }
        // The descendant node index S2 + 1 is kept as a subhalo id.
        assertEquals(S2 + 1, (long) subhalos.get(S1 + 2).<Long>getAs("descendant_subhalo_id"));
        // the node's main-branch maximum survives the copy into the processed node
        assertEquals(101, (long) subhalos.get(S1 + 1).<Long>getAs("main_branch_maximum_npart"));
        // There are three trees, whose ids are those of the three snapshot-2 subhalos.
        assertEquals(new TreeSet<>(Arrays.asList(S2, S2 + 1, S2 + FILE)), TABLES.get("subhalo_tree").keySet());
        assertEquals(2, (long) TABLES.get("subhalo_tree").get(S2).<Long>getAs("nbranch"));
        assertEquals(4, TABLES.get("subhalo_branch").size());
        // There are three groups, with ids 1, 4 and 7, as in the expected rows.
        assertEquals(3, TABLES.get("subhalo_tree_group").size());
        // the group of the two-branch tree S2 counts its branches once
        assertEquals(2, (long) TABLES.get("subhalo_tree_group").get(1L).<Long>getAs("nbranch"));
        assertEquals(2, TABLES.get("snapshot").size());
        // each file's own counts: 5 fof groups and 7 subhalos, not the snapshot totals once per file
        Row simulation = TABLES.get("current_simulation").get(5L);
        assertEquals(7, (long) simulation.<Long>getAs("nsub"));
        assertEquals(100.0, simulation.<Double>getAs("box_size"), 0);
    }

    @Test
    public void subhalosOfFofsWithoutCentreAreTheirOwnParents() {
        Map<Long, Row> subhalos = TABLES.get("subhalo without fof centres");
        // The number of subhalos written does not depend on the fof centres.
        assertEquals(7, subhalos.size());
        // S1 + 1, whose parent was S1 in the first run, now points to itself.
        assertEquals(S1 + 1, (long) subhalos.get(S1 + 1).<Long>getAs("parent_subhalo_id"));
    }
}
