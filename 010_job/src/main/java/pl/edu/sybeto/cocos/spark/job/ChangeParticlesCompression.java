/*
 * Rewrites the stored per-snapshot partitions of every table, one snapshot at a time, by
 * re-reading each partition through the registered table mapping and saving it again. Each
 * rewritten partition is written under the output directory and then moved over its original
 * location in the input tree. An optional progress file lets an interrupted run resume after the
 * last fully handled snapshot.
 */
package pl.edu.sybeto.cocos.spark.job;

import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.Path;
import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.catalyst.expressions.GenericRowWithSchema;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSnapshotFileMetadata;

public class ChangeParticlesCompression extends ProcessBase {
    private static final long serialVersionUID = -6069305744873068035L;

    public ChangeParticlesCompression(Path rootPath, Path outputDirectory, SparkConf sparkConf) throws Exception {
        super(rootPath, outputDirectory, 0.0, 0, sparkConf);
    }

    public void startTask() throws Exception {
        // A jobId of -1 (the default when the setting is absent) disables the progress file, so
        // every run starts again at snapshot 0.
        int jobId = jsc.getConf().getInt("spark.jobId", -1);
        // Progress file holding the last processed snapshot, so an interrupted job can resume
        Path jobIdPath = jobId != -1 ? new Path("/tmp/" + jobId + ".snapshot") : null;
        JavaRDD<GadgetSnapshotFileMetadata> snapshots =
                (JavaRDD<GadgetSnapshotFileMetadata>) rdds.get(SparkTable.SNAPSHOT_FILEMETADATA);
        // The highest snapshot number over all metadata rows; an empty RDD yields the zero value
        // 0L, so only snapshot 0 is tried.
        Long maxSnapshot =
                snapshots.aggregate(0L, (s1, s2) -> Math.max(s1, s2.getSnapshotNumber()), (s1, s2) -> Math.max(s1, s2));
        int startSnapshot = 0;
        // Resumes one past the stored value, e.g. a file holding 4 makes the loop start at
        // snapshot 5.
        if (jobIdPath != null && fileSystem.exists(jobIdPath)) {
            try (FSDataInputStream input = fileSystem.open(jobIdPath)) {
                startSnapshot = input.readInt() + 1;
            }
        }
        for (long snap = startSnapshot; snap <= maxSnapshot; ++snap) {
            // The inner loop runs over both tables, metadata included, for each snapshot.
            for (SparkTable t : SparkTable.values()) {
                String tempPath = outputDirectory.toUri().getPath() + "/" + t.getResultTable();
                String targetDir = inputDirectory.toUri().getPath() + "/" + t.getResultTable() + "/snapshotId=" + snap;
                // Only existing partitions are rebuilt; the stale temporary directory is removed
                // first because saving appends.
                if (fileSystem.exists(new Path(targetDir))) {
                    shell.run(new String[] {"-rm", "-r", tempPath});
                    processParticlesSnapshot(snap, t);
                }
                // Runs for every table, whether or not a partition was rebuilt.
                moveParticlesSnapshot(tempPath, targetDir);
            }
            if (jobIdPath != null) {
                try (FSDataOutputStream output = fileSystem.create(jobIdPath)) {
                    // Written once all tables of the snapshot are done. The cast assumes snapshot
                    // numbers fit in an int.
                    output.writeInt((int) snap);
                }
            }
        }
    }

    private void processParticlesSnapshot(long snapshotId, SparkTable table) throws Exception {
        JavaRDD<GenericRowWithSchema> particleRows =
                tablesRegistrator.registerTable(inputDirectory, table.getName(), null, "snapshotId=" + snapshotId);
        JavaRDD<?> particles = tablesRegistrator.mapTable(table, particleRows);
        saveData(table, particles);
    }

    /**
     * Deletes the original partition without the trash, then renames the rewritten data into its
     * place.
     */
    private void moveParticlesSnapshot(String tempPath, String targetDir) throws Exception {
        shell.run(new String[] {"-rm", "-r", "-skipTrash", targetDir});
        shell.run(new String[] {"-mv", tempPath, targetDir});
    }

    /**
     * saveRdd takes only the table, so the result is parked in rdds for it; clearing the entry
     * afterwards drops the reference before the next snapshot.
     */
    private void saveData(SparkTable table, JavaRDD<?> result) throws Exception {
        rdds.put(table, result);
        saveRdd(table, SaveMode.Append);
        rdds.put(table, null);
    }

    public JavaSparkContext getJsc() {
        return jsc;
    }

    @Override
    protected SparkTableBase<?>[] getSparkTables() {
        return SparkTable.values();
    }

    public static void main(String[] args) throws Exception {
        Path rootPath = new Path(args[0]);
        Path outputPath = new Path(args[1]);
        SparkConf sparkConf = new SparkConf();
        ChangeParticlesCompression changeParticlesCompression = new ChangeParticlesCompression(rootPath, outputPath, sparkConf);
        // The Spark context is stopped even when the task throws.
        try {
            changeParticlesCompression.startTask();
        } finally {
            changeParticlesCompression.getJsc().stop();
        }
    }
}
