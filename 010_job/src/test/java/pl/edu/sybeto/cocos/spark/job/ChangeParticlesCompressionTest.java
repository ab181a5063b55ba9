/*
 * Runs ChangeParticlesCompression over two snapshot-partitioned parquet tables that partition()
 * writes with gzip. Spark is set to write snappy, and a progress file in /tmp says that an earlier
 * run with the same job id stopped after snapshot 0. The test expects the rows to read back
 * unchanged and the progress file to then hold 3. Snapshot 0 should still be gzip, every later
 * partition snappy, and no particle partition should exist for snapshot 3. read() turns a table
 * into sorted text lines so that the written and re-read rows compare as strings, and codecs()
 * lists the compression suffixes found in a partition.
 */
package pl.edu.sybeto.cocos.spark.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.parquet.column.ParquetProperties.WriterVersion;
import org.apache.parquet.example.data.Group;
import org.apache.parquet.example.data.simple.SimpleGroupFactory;
import org.apache.parquet.hadoop.ParquetWriter;
import org.apache.parquet.hadoop.example.GroupWriteSupport;
import org.apache.parquet.hadoop.metadata.CompressionCodecName;
import org.apache.parquet.schema.MessageType;
import org.apache.parquet.schema.MessageTypeParser;
import org.apache.spark.SparkConf;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChangeParticlesCompressionTest {

    /**
     * Space-separated column names; partition() types each column from the first row's value,
     * where a dot means double and anything else means int64.
     */
    private static final String METADATA = "snapshotNumber fileId npart_a mass_a redshift";
    private static final String PARTICLE = "snapshotNumber fileId fileOrdinal id pos_x pos_y pos_z vel_x vel_y vel_z";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rewritesThePartitionsInPlaceWithTheConfiguredCodecFromWhereTheLastRunStopped() throws Exception {
        File root = folder.newFolder("root");
        // gzip partitions as Spark 1.6 writes by default; snapshot 3 has no particles
        String metadata = partition(root, "gadgetsnapshotfilemetadata", 0, METADATA, "0 0 5 0.5 2.0")
                + partition(root, "gadgetsnapshotfilemetadata", 1, METADATA, "1 0 3 0.5 1.0", "1 1 2 0.5 1.0")
                + partition(root, "gadgetsnapshotfilemetadata", 2, METADATA, "2 0 4 0.5 0.5")
                + partition(root, "gadgetsnapshotfilemetadata", 3, METADATA, "3 0 1 0.5 0.0");
        String particles = partition(root, "extendedparticle", 1, PARTICLE, "1 0 0 7 1.0 2.0 3.0 0.1 0.2 0.3",
                "1 1 0 8 4.0 5.0 6.0 0.4 0.5 0.6")
                + partition(root, "extendedparticle", 2, PARTICLE, "2 0 0 7 1.5 2.5 3.5 0.1 0.2 0.3");
        // a run with this job id stopped after snapshot 0
        int jobId = (int) (System.nanoTime() & Integer.MAX_VALUE);
        // The sign bit is masked off the nanoTime value, so the id is non-negative and the file
        // name has no minus sign. The job is expected to keep the number of the last snapshot it
        // finished in this file.
        File progress = new File("/tmp/" + jobId + ".snapshot");
        SparkConf conf = new SparkConf().setMaster("local[2]").setAppName("ChangeParticlesCompressionTest")
                .set("spark.ui.enabled", "false").set("spark.sql.parquet.compression.codec", "snappy")
                .set("spark.jobId", Integer.toString(jobId));
        try {
            // writeInt stores four big-endian bytes, the same format readInt reads below.
            try (DataOutputStream output = new DataOutputStream(new FileOutputStream(progress))) {
                output.writeInt(0);
            }
            ChangeParticlesCompression job = new ChangeParticlesCompression(new Path(root.toURI()),
                    new Path(folder.newFolder("out").toURI()), conf);
            try {
                job.startTask();
                // This reuses the job's own context for reading, because only one SparkContext may
                // run in a JVM.
                SQLContext sqlContext = new SQLContext(job.getJsc().sc());
                assertEquals(metadata, read(sqlContext, root, "gadgetsnapshotfilemetadata", METADATA));
                assertEquals(particles, read(sqlContext, root, "extendedparticle", PARTICLE));
            } finally {
                // Stopped in finally so that a failed assert does not leave the context running
                // for later tests.
                job.getJsc().stop();
            }
            try (DataInputStream input = new DataInputStream(new FileInputStream(progress))) {
                // 3 is the highest snapshot in the metadata table, even though the particle table
                // has no snapshot 3.
                assertEquals(3, input.readInt());
            }
        } finally {
            progress.delete();
            // Hadoop's local checksummed file system writes a hidden .crc file next to each file
            // it writes, so it is removed along with the progress file.
            new File("/tmp/." + jobId + ".snapshot.crc").delete();
        }
        // Snapshot 0 lies before the restart point, so its original gzip file is left as it was.
        assertArrayEquals(new String[] {".gz.parquet"}, codecs(new File(root, "gadgetsnapshotfilemetadata/snapshotId=0")));
        for (String partition : new String[] {"gadgetsnapshotfilemetadata/snapshotId=1",
                "gadgetsnapshotfilemetadata/snapshotId=2", "gadgetsnapshotfilemetadata/snapshotId=3",
                "extendedparticle/snapshotId=1", "extendedparticle/snapshotId=2"}) {
            assertArrayEquals(partition, new String[] {".snappy.parquet"}, codecs(new File(root, partition)));
        }
        // Snapshot 3 has no particle rows, so rewriting must not create its directory.
        assertFalse(new File(root, "extendedparticle/snapshotId=3").exists());
    }

    /** Writes one gzip parquet file of long and double columns; returns its rows as read() gives them. */
    private static String partition(File root, String table, int snapshot, String columns, String... rows)
            throws Exception {
        String[] names = columns.split(" ");
        StringBuilder schema = new StringBuilder("message m {");
        for (int i = 0; i < names.length; i++) {
            // Every row must have as many values as there are names, and the first row fixes each
            // column's type.
            schema.append(rows[0].split(" ")[i].contains(".") ? " optional double " : " optional int64 ")
                    .append(names[i]).append(';');
        }
        MessageType type = MessageTypeParser.parseMessageType(schema + " }");
        Configuration conf = new Configuration();
        GroupWriteSupport.setSchema(type, conf);
        // The snapshotId=N directory level is what Spark's partition discovery turns into the
        // snapshotId column that read() selects.
        Path file = new Path(new File(root, table + "/snapshotId=" + snapshot + "/part-r-00000.gz.parquet").toURI());
        StringBuilder expected = new StringBuilder();
        // gzip compression, default block and page sizes, dictionary encoding on, validation off,
        // and the version 1 page format.
        try (ParquetWriter<Group> writer = new ParquetWriter<>(file, new GroupWriteSupport(), CompressionCodecName.GZIP,
                ParquetWriter.DEFAULT_BLOCK_SIZE, ParquetWriter.DEFAULT_PAGE_SIZE, ParquetWriter.DEFAULT_PAGE_SIZE,
                true, false, WriterVersion.PARQUET_1_0, conf)) {
            for (String row : rows) {
                Group group = new SimpleGroupFactory(type).newGroup();
                String[] values = row.split(" ");
                for (int i = 0; i < values.length; i++) {
                    if (values[i].contains(".")) {
                        group.append(names[i], Double.parseDouble(values[i]));
                    } else {
                        group.append(names[i], Long.parseLong(values[i]));
                    }
                }
                writer.write(group);
                // The expected line starts with the snapshot, matching read()'s first column.
                // Values must be written as Java prints them (2.0, not 2) for the string
                // comparison to hold.
                expected.append(snapshot).append(' ').append(row).append('\n');
            }
        }
        return expected.toString();
    }

    /** The table's rows, one line each: snapshotId and the columns, by snapshotId and fileId. */
    private static String read(SQLContext sqlContext, File root, String table, String columns) {
        StringBuilder lines = new StringBuilder();
        String[] names = ("snapshotId " + columns).split(" ");
        for (Row row : sqlContext.read().parquet(new File(root, table).toURI().toString())
                .selectExpr(names).orderBy("snapshotId", "fileId").collect()) {
            for (int i = 0; i < names.length; i++) {
                lines.append(i > 0 ? " " : "").append(row.get(i));
            }
            lines.append('\n');
        }
        return lines.toString();
    }

    /** The codec suffixes of the parquet data files in a partition directory. */
    private static String[] codecs(File partition) {
        List<String> codecs = new ArrayList<>();
        for (String name : partition.list()) {
            // The part- prefix keeps out files such as _SUCCESS and the hidden .crc files.
            if (name.startsWith("part-") && name.endsWith(".parquet")) {
                // The suffix starts at the first dot, so "part-r-00000.gz.parquet" gives
                // ".gz.parquet", and a file whose name has no other dot before the codec yields a
                // suffix like ".snappy.parquet".
                String suffix = name.substring(name.indexOf('.'));
                if (!codecs.contains(suffix)) {
                    codecs.add(suffix);
                }
            }
        }
        return codecs.toArray(new String[0]);
    }
}
