package pl.edu.sybeto.cocos.spark.job;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.DataFrameWriter;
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
 * Tree file 1: tree 0 = E(snap 2) with F. A fof centre's subhalo (the node's particleNumber) holds
 * two particles, any other subhalo one. For ProcessParticles the snapshot file headers and the
 * particles (partitioned by snapshotId), in the order the job assumes: fof by fof, in a fof its
 * subhalos and then its loose particles, then those of no fof. Snapshot 1: fof S1 = 2 + 1 + 1
 * loose, S1 + 1 = 2, S1 + 2 = 2 + 1 loose, 1 in no fof; files 0 (4 particles of type 0, 2 of type
 * 1) and 1 (4). Snapshot 2: fof S2 = 2 + 1 + 1 loose, S2 + 1 = 2, 1 in no fof; files 0 (3) and 1
 * (4). Particle id = snapshot * 100 + 99 - ordinal in the snapshot, x = 10 * ordinal + 5, y = z =
 * 50. Rewrite it into an empty directory with
 * {@code stubs/spark/bin/spark-submit --class pl.edu.sybeto.cocos.spark.job.SampleSimulation 007_cocos/target/test-classes <dir>}.
 */
public class SampleSimulation {

    /**
     * Bases of the ids, as in ProcessFofTest.
     */
    private static final long S1 = 1000000000000L, S2 = 2 * S1, FILE = 100000000L;
    private static final String TYPES = " massType_a massType_b massType_c massType_d massType_e massType_f";
    private static final String RAD_TYPES = " subMassInRadType_a subMassInRadType_b subMassInRadType_c"
            + " subMassInRadType_d subMassInRadType_e subMassInRadType_f";

    public static void write(SQLContext sql, String root) {
        // Two files per snapshot and a box of 100.
        table(sql, root, "simulation", "numberOfFiles boxSize", row(2, 100.0));
        table(sql, root, "filemetadata", "id creationTime", row(0, "sample"));
        table(sql, root, "snapshot", "snapshotNumber expansion redshift", row(1, 0.5, 1.0), row(2, 1.0, 0.0));
        // Per-file counts, then the snapshot totals: snapshot 1 has 2 + 1 = 3 groups and 3 + 1 = 4
        // subgroups.
        table(sql, root, "gadgetfoffilemetadata",
                "snapshotNumber fileId ngroups nsubgroups totNgroups totNsubgroups num_files hubbleParam omega0 omegaLambda",
                row(1, 0, 2, 3, 3, 4, 2, 0.7, 0.3, 0.7), row(1, 1, 1, 1, 3, 4, 2, 0.7, 0.3, 0.7),
                row(2, 0, 1, 2, 2, 3, 2, 0.7, 0.3, 0.7), row(2, 1, 1, 1, 2, 3, 2, 0.7, 0.3, 0.7));
        // fof() takes nsubs before len and writes them in column order.
        table(sql, root, "fof", "snapshotNumber fileId fileOrdinal len nsubs pos_x pos_y pos_z mass m_mean200 m_crit200 m_tophat" + TYPES,
                fof(1, 0, 0, 2, 4, 60.0, 10.0, 99.9), fof(1, 0, 1, 1, 2, 30.0, 30.0, 30.0), fof(1, 1, 0, 1, 3, 100.0, 0.0, 0.0),
                fof(2, 0, 0, 2, 4, 61.0, 11.0, 98.0), fof(2, 1, 0, 1, 2, 99.0, 1.0, 1.0));
        table(sql, root, "subhalo", "snapshotNumber fileId fileOrdinal grNr subParent pos_x pos_y pos_z mass subMassInRad"
                + TYPES + RAD_TYPES,
                sub(1, 0, 0, 0, 0), sub(1, 0, 1, 0, 0), sub(1, 0, 2, 1, 0), sub(1, 1, 0, 2, 0),
                sub(2, 0, 0, 0, 0), sub(2, 0, 1, 0, 0), sub(2, 1, 0, 1, 0));
        table(sql, root, "tree", "fileId id firstBranch numberOfBranches numberOfNodes",
                row(0, 0, 0, 2, 3), row(0, 1, 2, 2, 3), row(1, 0, 0, 1, 2));
        table(sql, root, "branch", "fileId treeId id finalSnapshot firstNode numberOfNodes",
                row(0, 0, 0, 2, 0, 2), row(0, 0, 1, 1, 0, 1), row(0, 1, 2, 2, 0, 2), row(0, 1, 3, 1, 0, 1),
                row(1, 0, 0, 2, 0, 2));
        // Each node's index matches a subhalo id, except I, whose S1 + 99 matches none.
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
        // Snapshot 1 file 0 holds 4 particles of type 0 and 2 of type 1, so file 1 starts at
        // ordinal 6.
        table(sql, root, "gadgetsnapshotfilemetadata", "snapshotNumber fileId fileOrdinal num_files npart_a npart_b npart_c"
                + " npart_d npart_e npart_f mass_a mass_b mass_c mass_d mass_e mass_f flag_sfr flag_feedback flag_cooling",
                header(1, 0, 4, 2), header(1, 1, 4, 0), header(2, 0, 3, 0), header(2, 1, 4, 0));
        List<Object[]> particles = new ArrayList<>();
        // files 1 first: the job orders particles by file id, not by rows
        particles(particles, 1, 1, 6, 4);
        particles(particles, 1, 0, 0, 6);
        particles(particles, 2, 1, 3, 4);
        particles(particles, 2, 0, 0, 3);
        partitionedTable(sql, root, "particle", "snapshotId",
                "snapshotNumber fileId fileOrdinal id pos_x pos_y pos_z vel_x vel_y vel_z snapshotId",
                particles.toArray(new Object[0][]));
    }

    /**
     * Mass 1.0 becomes 1e10 after the job's scaling.
     */
    private static Object[] fof(int snapshot, int file, int ordinal, int nsubs, int len, double x, double y, double z) {
        return row(snapshot, file, ordinal, len, nsubs, x, y, z, 1.0, 1.0, 1.0, 1.0, 0.5, 0.5, 0.0, 0.0, 0.0, 0.0);
    }

    /** A snapshot file header: particles of types 0 and 1, type 1 of mass 0.25, cooling on. */
    private static Object[] header(int snapshot, int file, int type0, int type1) {
        // Every header has file ordinal 0 and names 2 files.
        return row(snapshot, file, 0, 2, type0, type1, 0, 0, 0, 0, 0.0, 0.25, 0.0, 0.0, 0.0, 0.0, 0, 0, 1);
    }

    /** The particles of one file, the first of them at the given ordinal in the snapshot. */
    private static void particles(List<Object[]> rows, int snapshot, int file, int start, int count) {
        for (int ordinal = start; ordinal < start + count; ordinal++) {
            // Example: snapshot 1, ordinal 6 gives id 193 and x = 65.
            rows.add(row(snapshot, file, ordinal - start, snapshot * 100 + 99 - ordinal, 10.0 * ordinal + 5, 50.0, 50.0,
                    1.0, 2.0, 3.0, snapshot));
        }
    }

    private static Object[] sub(int snapshot, int file, int ordinal, int grNr, int subParent) {
        // x = 10 * ordinal and z = 30 + snapshot, so rows differ by file position and snapshot.
        return row(snapshot, file, ordinal, grNr, subParent, 10.0 * ordinal, 20.0, 30.0 + snapshot, 0.5, 0.25,
                0.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.25, 0.0, 0.0, 0.0, 0.0, 0.0);
    }

    /** One node; y = 10 and z = 99.9 for all, x as given. */
    private static Object[] node(int file, int tree, int branch, int snapshot, long index, long host, long descendant,
            long descendantHost, int descendantSnapshot, int fofIndex, int centre, int interpolated, int position, double x) {
        // particleNumber is 2 for a centre, 1 otherwise. mainBranchMaximumNp is 100 + index % 10,
        // so S1 + 1 gives 101.
        return row(file, tree, branch, snapshot, index, host, descendant, descendantHost, descendantSnapshot, fofIndex, centre,
                interpolated, position, 1 + centre, 100 + index % 10, 200.0, 3.0 - snapshot, x, 10.0, 99.9);
    }

    private static Object[] row(Object... values) {
        return values;
    }

    private static void table(SQLContext sql, String root, String name, String columns, Object[]... rows) {
        partitionedTable(sql, root, name, null, columns, rows);
    }

    /** Integers become long columns, as the input classes hold them. */
    private static void partitionedTable(SQLContext sql, String root, String name, String partitionBy, String columns,
            Object[]... rows) {
        // Names are split on single spaces and must match each row's length.
        String[] names = columns.trim().split(" ");
        List<StructField> fields = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // The first row alone fixes each column's type, so all rows must hold the same types.
            Object value = rows[0][i];
            DataType type = value instanceof String ? DataTypes.StringType
                    : value instanceof Double ? DataTypes.DoubleType : DataTypes.LongType;
            fields.add(DataTypes.createStructField(names[i], type, true));
        }
        List<Row> data = new ArrayList<>();
        for (Object[] row : rows) {
            // Cloned so the caller's arrays keep their Integers.
            Object[] values = row.clone();
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof Integer) {
                    values[i] = ((Integer) values[i]).longValue();
                }
            }
            data.add(RowFactory.create(values));
        }
        // One part file per table, or per partition directory when partitioned.
        DataFrameWriter writer = sql.createDataFrame(data, DataTypes.createStructType(fields)).coalesce(1).write();
        if (partitionBy != null) {
            writer = writer.partitionBy(partitionBy);
        }
        writer.parquet(new File(root, name).toURI().toString());
        // Drops the success markers and checksum files so only data stays under resources.
        clean(new File(root, name));
    }

    /** Leaves the parquet parts and the partition directories only. */
    private static void clean(File directory) {
        for (File file : directory.listFiles()) {
            if (file.isDirectory()) {
                clean(file);
            } else if (!file.getName().startsWith("part-")) {
                file.delete();
            }
        }
    }

    public static void main(String[] args) {
        // Keeps the _metadata and _common_metadata summary files from being written.
        SparkConf conf = new SparkConf().set("spark.hadoop.parquet.enable.summary-metadata", "false");
        try (JavaSparkContext jsc = new JavaSparkContext(conf)) {
            write(new SQLContext(jsc), args[0]);
        }
    }
}
