package pl.edu.sybeto.cocos.spark.job;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;

/**
 * Writes the sample simulation checked in under src/test/resources/sample (box 100): the input
 * tables of ProcessFof as parquet, columns named like the fields of the input classes.
 * Snapshots 1 and 2, two fof/subhalo files each; node index = snapshot * 10^12 + file * 10^8 +
 * ordinal of the subhalo. Tree file 0: tree 0 = R(snap 2) with A (same branch) and B (second
 * branch); tree 1 = C(snap 2, second subhalo of R's group) with D and the interpolated node I.
 * Tree file 1: tree 0 = E(snap 2) with F. Rewrite it into an empty directory with
 * {@code stubs/spark/bin/spark-submit --class pl.edu.sybeto.cocos.spark.job.SampleSimulation 007_cocos/target/test-classes <dir>}.
 */
public class SampleSimulation {

    private static final long S1 = 1000000000000L, S2 = 2 * S1, FILE = 100000000L;
    private static final String TYPES = " massType_a massType_b massType_c massType_d massType_e massType_f";
    private static final String RAD_TYPES = " subMassInRadType_a subMassInRadType_b subMassInRadType_c"
            + " subMassInRadType_d subMassInRadType_e subMassInRadType_f";

    public static void write(SQLContext sql, String root) {
        table(sql, root, "simulation", "numberOfFiles boxSize", row(2, 100.0));
        table(sql, root, "filemetadata", "id creationTime", row(0, "sample"));
        table(sql, root, "snapshot", "snapshotNumber expansion redshift", row(1, 0.5, 1.0), row(2, 1.0, 0.0));
        table(sql, root, "gadgetfoffilemetadata",
                "snapshotNumber fileId ngroups nsubgroups totNgroups totNsubgroups num_files hubbleParam omega0 omegaLambda",
                row(1, 0, 2, 3, 3, 4, 2, 0.7, 0.3, 0.7), row(1, 1, 1, 1, 3, 4, 2, 0.7, 0.3, 0.7),
                row(2, 0, 1, 2, 2, 3, 2, 0.7, 0.3, 0.7), row(2, 1, 1, 1, 2, 3, 2, 0.7, 0.3, 0.7));
        table(sql, root, "fof", "snapshotNumber fileId fileOrdinal len nsubs pos_x pos_y pos_z mass m_mean200 m_crit200 m_tophat" + TYPES,
                fof(1, 0, 0, 2, 60.0, 10.0, 99.9), fof(1, 0, 1, 1, 30.0, 30.0, 30.0), fof(1, 1, 0, 1, 100.0, 0.0, 0.0),
                fof(2, 0, 0, 2, 61.0, 11.0, 98.0), fof(2, 1, 0, 1, 99.0, 1.0, 1.0));
        table(sql, root, "subhalo", "snapshotNumber fileId fileOrdinal grNr subParent pos_x pos_y pos_z mass subMassInRad"
                + TYPES + RAD_TYPES,
                sub(1, 0, 0, 0, 0), sub(1, 0, 1, 0, 0), sub(1, 0, 2, 1, 0), sub(1, 1, 0, 2, 0),
                sub(2, 0, 0, 0, 0), sub(2, 0, 1, 0, 0), sub(2, 1, 0, 1, 0));
        table(sql, root, "tree", "fileId id firstBranch numberOfBranches numberOfNodes",
                row(0, 0, 0, 2, 3), row(0, 1, 2, 2, 3), row(1, 0, 0, 1, 2));
        table(sql, root, "branch", "fileId treeId id finalSnapshot firstNode numberOfNodes",
                row(0, 0, 0, 2, 0, 2), row(0, 0, 1, 1, 0, 1), row(0, 1, 2, 2, 0, 2), row(0, 1, 3, 1, 0, 1),
                row(1, 0, 0, 2, 0, 2));
        table(sql, root, "node", "fileId treeId branchId snapshotNumber nodeIndex hostIndex descendantIndex descendantHost"
                + " descendantSnapshot fofIndex isFoFCentre isInterpolated positionInCatalogue particleNumber"
                + " mainBranchMaximumNp mainBranchMaximumVmax redshift position_x position_y position_z",
                // A, B, D, I, F (snapshot 1) and R, C, E (snapshot 2)
                node(0, 0, 0, 1, S1, S1, S2, S2, 2, 1, 1, 0, 0, 60.0),
                node(0, 0, 1, 1, S1 + 1, S1, S2, S2, 2, 1, 0, 0, 1, 61.0),
                node(0, 1, 2, 1, S1 + 2, S1 + 2, S2 + 1, S2, 2, 2, 1, 0, 2, 30.0),
                node(0, 1, 3, 1, S1 + 99, S1 + 99, S2 + 1, S2, 2, -1, 0, 1, -1, 31.0),
                node(1, 0, 0, 1, S1 + FILE, S1 + FILE, S2 + FILE, S2 + FILE, 2, 3, 1, 0, 3, 100.0),
                node(0, 0, 0, 2, S2, S2, -1, -1, -1, 1, 1, 0, 0, 60.0),
                node(0, 1, 2, 2, S2 + 1, S2, -1, -1, -1, 1, 0, 0, 1, 62.0),
                node(1, 0, 0, 2, S2 + FILE, S2 + FILE, -1, -1, -1, 2, 1, 0, 2, 99.0));
    }

    private static Object[] fof(int snapshot, int file, int ordinal, int nsubs, double x, double y, double z) {
        return row(snapshot, file, ordinal, 10 * nsubs, nsubs, x, y, z, 1.0, 1.0, 1.0, 1.0, 0.5, 0.5, 0.0, 0.0, 0.0, 0.0);
    }

    private static Object[] sub(int snapshot, int file, int ordinal, int grNr, int subParent) {
        return row(snapshot, file, ordinal, grNr, subParent, 10.0 * ordinal, 20.0, 30.0 + snapshot, 0.5, 0.25,
                0.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.25, 0.0, 0.0, 0.0, 0.0, 0.0);
    }

    /** One node; y = 10 and z = 99.9 for all, x as given. */
    private static Object[] node(int file, int tree, int branch, int snapshot, long index, long host, long descendant,
            long descendantHost, int descendantSnapshot, int fofIndex, int centre, int interpolated, int position, double x) {
        return row(file, tree, branch, snapshot, index, host, descendant, descendantHost, descendantSnapshot, fofIndex, centre,
                interpolated, position, 100, 100 + index % 10, 200.0, 3.0 - snapshot, x, 10.0, 99.9);
    }

    private static Object[] row(Object... values) {
        return values;
    }

    /** Integers become long columns, as the input classes hold them. */
    private static void table(SQLContext sql, String root, String name, String columns, Object[]... rows) {
        String[] names = columns.trim().split(" ");
        List<StructField> fields = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Object value = rows[0][i];
            DataType type = value instanceof String ? DataTypes.StringType
                    : value instanceof Double ? DataTypes.DoubleType : DataTypes.LongType;
            fields.add(DataTypes.createStructField(names[i], type, true));
        }
        List<Row> data = new ArrayList<>();
        for (Object[] row : rows) {
            Object[] values = row.clone();
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof Integer) {
                    values[i] = ((Integer) values[i]).longValue();
                }
            }
            data.add(RowFactory.create(values));
        }
        sql.createDataFrame(data, DataTypes.createStructType(fields)).coalesce(1).write()
                .parquet(new File(root, name).toURI().toString());
        for (File file : new File(root, name).listFiles()) {
            if (!file.getName().startsWith("part-")) {
                file.delete();
            }
        }
    }

    public static void main(String[] args) {
        SparkConf conf = new SparkConf().set("spark.hadoop.parquet.enable.summary-metadata", "false");
        try (JavaSparkContext jsc = new JavaSparkContext(conf)) {
            write(new SQLContext(jsc), args[0]);
        }
    }
}
