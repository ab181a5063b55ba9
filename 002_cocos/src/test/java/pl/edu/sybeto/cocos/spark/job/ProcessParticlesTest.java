/*
 * Runs everything once in runJobs and lets the tests only read the kept results. ProcessFof runs
 * in a child JVM and writes the fof, subhalo and current_simulation tables into out. The output is
 * then copied to withoutSubhalos, minus snapshot 1's subhalos, and a half-finished particle run is
 * faked in out together with a resume file named by a random job id. ProcessParticles runs in this
 * JVM twice: on out with spark.jobId set, then on the copy without it. The rows read back go into
 * static maps and lists, so the tests do not depend on each other's order. cleanUp deletes the
 * resume file and its checksum file and clears the properties.
 */
package pl.edu.sybeto.cocos.spark.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.apache.hadoop.fs.Path;
import org.apache.spark.SparkConf;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.edu.sybeto.cocos.spark.job.model.ProcessedSnapshotFileMetadata;

/**
 * Runs ProcessFof and then ProcessParticles on the sample simulation (007's SampleSimulation) in
 * local mode and reads the tables back. ProcessParticles resumes a run that finished snapshot 0
 * and left snapshot 1 half written; a second run, on a copy without the subhalos of snapshot 1,
 * writes the particle table anew.
 */
public class ProcessParticlesTest {

    /**
     * Expected ids: a snapshot's fof and subhalo ids start at snapshot * S1, and a subhalo of file
     * 1 starts FILE higher. For example, snapshot 2's second fof is S2 + 1 and its file-1 subhalo
     * is S2 + FILE.
     */
    private static final long S1 = 1000000000000L, S2 = 2 * S1, FILE = 100000000L;
    // what spark-submit sets
    private static final String[] PROPERTIES = { "spark.master=local[2]", "spark.app.name=cocos", "spark.ui.enabled=false",
            "spark.ui.showConsoleProgress=false", "spark.parallelism.multiplier=1" };

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /**
     * A random id keeps this run's resume file under /tmp apart from files left by other runs.
     */
    private static final int JOB_ID = new Random().nextInt(Integer.MAX_VALUE);
    private static final File RESUME_FILE = new File("/tmp/" + JOB_ID + ".snapshot");

    private static File particleTable;
    /**
     * Keyed by particle_id, so assertParticle can look a particle up by the id it computes.
     */
    private static final Map<Long, Row> PARTICLES = new HashMap<>(), PARTICLES_WITHOUT_SUBHALOS = new HashMap<>();
    private static final List<ProcessedSnapshotFileMetadata> METADATA = new ArrayList<>();
    /**
     * fofSimulation is read before the particle job and simulation after it, so a test can compare
     * the two.
     */
    private static Row fofSimulation, simulation;

    @BeforeClass
    public static void runJobs() throws Exception {
        // Turning the resource URL into a File needs the sample to be a directory on disk, not an
        // entry inside a jar.
        String sample = new File(ProcessParticlesTest.class.getResource("/sample").toURI()).getPath();
        String output = new File(FOLDER.getRoot(), "out").getPath();
        // The child gets the same 100 and 4 that ProcessParticles gets below.
        runProcessFof(sample, output, "100", "4", "true");
        // The copy is made before the fake particle table is written, so withoutSubhalos has no
        // particle table to resume.
        File withoutSubhalos = FOLDER.newFolder("withoutSubhalos");
        FileUtils.copyDirectory(new File(output), withoutSubhalos);
        FileUtils.deleteDirectory(new File(withoutSubhalos, "subhalo/snapshot_id=1"));

        // the run to resume: snapshot 0 done, snapshot 1 half written
        particleTable = new File(output, "particle");
        // Snapshot 0 looks finished, with its _done marker, and a leftover _temporary directory is
        // left beside it.
        assertTrue(new File(particleTable, "snapshot_id=0").mkdirs() && new File(particleTable, "_temporary").mkdirs());
        assertTrue(new File(particleTable, "snapshot_id=0/_done").createNewFile());
        assertTrue(new File(particleTable, "snapshot_id=1").mkdirs());
        // Bytes that are not parquet, placed where a part file of snapshot 1 would be.
        File halfWritten = new File(particleTable, "snapshot_id=1/part-r-00000.gz.parquet");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(halfWritten))) {
            out.writeUTF("half written");
        }
        // The resume file holds a single int: 0 here, and the resumed run is expected to leave 2.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(RESUME_FILE))) {
            out.writeInt(0);
        }

        // New SparkConf() loads spark.* system properties, so setting them here acts like
        // spark-submit. The split keeps the text up to the first = as the key and the text after
        // it as the value, e.g. spark.master and local[2]; a value that itself contained = would
        // be cut there.
        for (String property : PROPERTIES) {
            System.setProperty(property.split("=")[0], property.split("=")[1]);
        }
        // The resume file is named by this id; the second run below gets no id.
        System.setProperty("spark.jobId", String.valueOf(JOB_ID));
        ProcessParticles job = new ProcessParticles(new Path(sample), new Path(output), 100, 4, new SparkConf());
        try {
            // Tables are read through the job's own context, which is the only one running.
            SQLContext sql = new SQLContext(job.getJsc());
            fofSimulation = table(sql, output, "current_simulation").get(0);
            job.startTask();
            for (Row row : table(sql, output, "particle")) {
                PARTICLES.put(row.<Long>getAs("particle_id"), row);
            }
            simulation = table(sql, output, "current_simulation").get(0);
            // Collected while the context still runs; once it stops the RDD could no longer be
            // read.
            METADATA.addAll(job.rdds.get(SparkTable.SNAPSHOT_FILEMETADATA).collect());
        } finally {
            // Stopping in finally frees the JVM's single active SparkContext, even when the run
            // fails, so the second job can create its own.
            job.getJsc().stop();
        }
        // Without spark.jobId the second run has no resume file to start from.
        System.clearProperty("spark.jobId");
        job = new ProcessParticles(new Path(sample), new Path(withoutSubhalos.getPath()), 100, 4, new SparkConf());
        try {
            job.startTask();
            for (Row row : table(new SQLContext(job.getJsc()), withoutSubhalos.getPath(), "particle")) {
                PARTICLES_WITHOUT_SUBHALOS.put(row.<Long>getAs("particle_id"), row);
            }
        } finally {
            job.getJsc().stop();
        }
    }

    /**
     * ProcessFof is another program, with its own SparkTable: it runs in a JVM of its own, its
     * module's classes ahead of this one's.
     */
    private static void runProcessFof(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + "/bin/java");
        // Hands this JVM's own options to the child as well.
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        for (String property : PROPERTIES) {
            command.add("-D" + property);
        }
        command.add("-cp");
        // The directory or jar that ProcessFof was loaded from goes first, ahead of this JVM's
        // class path.
        command.add(new File(ProcessFof.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()
                + File.pathSeparator + System.getProperty("java.class.path"));
        command.add(ProcessFof.class.getName());
        command.addAll(Arrays.asList(args));
        File log = FOLDER.newFile("ProcessFof.log");
        // Output and errors go into one log file, and the assertion message names that file when
        // the exit code is not 0.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        assertEquals("ProcessFof, see " + log, 0, process.waitFor());
    }

    private static List<Row> table(SQLContext sql, String output, String name) {
        // Reads every partition of the table and collects all rows on the driver, which is fine
        // for the sample's size.
        return sql.read().parquet(new File(output, name).toURI().toString()).collectAsList();
    }

    @AfterClass
    public static void cleanUp() {
        RESUME_FILE.delete();
        // Hadoop's local file system writes a checksum file named .<name>.crc next to each file it
        // writes, so that one is deleted too.
        new File(RESUME_FILE.getParent(), "." + RESUME_FILE.getName() + ".crc").delete();
        for (String property : PROPERTIES) {
            System.clearProperty(property.split("=")[0]);
        }
        System.clearProperty("spark.jobId");
    }

    /** Particle id = snapshot * 100 + 99 - ordinal in the snapshot (SampleSimulation). */
    private static void assertParticle(int snapshot, int ordinal, Long fofId, Long subhaloId) {
        assertParticle(PARTICLES, snapshot, ordinal, fofId, subhaloId);
    }

    private static void assertParticle(Map<Long, Row> particles, int snapshot, int ordinal, Long fofId, Long subhaloId) {
        // 100L makes the key a long, so it boxes to Long like the map's keys; an int key would box
        // to Integer and never match. Example: snapshot 2, ordinal 3 gives 200 + 99 - 3 = 296.
        Row row = particles.get(snapshot * 100L + 99 - ordinal);
        String particle = snapshot + "/" + ordinal;
        assertEquals(particle, fofId, row.getAs("fof_id"));
        assertEquals(particle, subhaloId, row.getAs("subhalo_id"));
        assertEquals(particle, snapshot, (int) row.<Integer>getAs("snapshot_id"));
        // x = 10 * ordinal + 5, y = z = 50 in a box of 100 with 4 cells a side
        assertEquals(particle, 16 * ((10 * ordinal + 5) / 25) + 4 * 2 + 2, (int) row.<Integer>getAs("box_index"));
        assertEquals(particle, 10.0 * ordinal + 5, row.<Double>getAs("x"), 0);
    }

    @Test
    public void particlesGetTheFofAndSubhaloOfTheirOrdinal() {
        // 17 particles in all: the 15 of type 0 plus the 2 of type 1 that the simulation test
        // checks.
        assertEquals(17, PARTICLES.size());
        assertParticle(2, 0, S2, S2);
        assertParticle(2, 1, S2, S2);
        assertParticle(2, 2, S2, S2 + 1);
        // file 1 starts at ordinal 3, with the fof's particle that no subhalo holds
        assertParticle(2, 3, S2, null);
        assertParticle(2, 4, S2 + 1, S2 + FILE);
        assertParticle(2, 5, S2 + 1, S2 + FILE);
        // Ordinal 6 lies past every fof of snapshot 2, so both its fof and subhalo ids are null.
        assertParticle(2, 6, null, null);
    }

    @Test
    public void ordinalsCountAllTypesOfLowerFilesAndAFullFofLeavesNoLooseRange() {
        assertParticle(1, 2, S1, S1 + 1);
        assertParticle(1, 3, S1, null);
        assertParticle(1, 4, S1 + 1, S1 + 2);
        assertParticle(1, 5, S1 + 1, S1 + 2);
        // file 0 holds 4 particles of type 0 and 2 of type 1
        assertParticle(1, 6, S1 + 2, S1 + FILE);
        assertParticle(1, 7, S1 + 2, S1 + FILE);
        assertParticle(1, 8, S1 + 2, null);
        // Past the last fof of snapshot 1, so both ids are null.
        assertParticle(1, 9, null, null);
    }

    @Test
    public void fofsWithoutSubhalosStillHoldTheirParticles() {
        // Deleting the subhalos drops no particles: the count is still 17.
        assertEquals(17, PARTICLES_WITHOUT_SUBHALOS.size());
        // Snapshot 1 keeps its fof ids and loses only its subhalo ids.
        assertParticle(PARTICLES_WITHOUT_SUBHALOS, 1, 2, S1, null);
        assertParticle(PARTICLES_WITHOUT_SUBHALOS, 1, 4, S1 + 1, null);
        assertParticle(PARTICLES_WITHOUT_SUBHALOS, 1, 9, null, null);
        // Only snapshot 1's subhalos were removed from the copy, so snapshot 2 keeps its subhalos.
        assertParticle(PARTICLES_WITHOUT_SUBHALOS, 2, 2, S2, S2 + 1);
    }

    @Test
    public void simulationKeepsTheFofCountsAndAddsTheParticleTotals() {
        // The fof counts come from ProcessFof and must survive the particle job's rewrite of
        // current_simulation.
        assertNotNull(fofSimulation.getAs("nfof"));
        assertNotNull(fofSimulation.getAs("nsub"));
        assertEquals(fofSimulation.<Long>getAs("nfof"), simulation.<Long>getAs("nfof"));
        assertEquals(fofSimulation.<Long>getAs("nsub"), simulation.<Long>getAs("nsub"));
        assertEquals(15, (long) simulation.<Long>getAs("npart_type_0"));
        assertEquals(2, (long) simulation.<Long>getAs("npart_type_1"));
        assertEquals(0.25, simulation.<Double>getAs("mass_type_1"), 0);
        assertEquals(1, (long) simulation.<Long>getAs("flag_cooling"));
        assertEquals(100.0, simulation.<Double>getAs("box_size"), 0);
    }

    @Test
    public void snapshotFileMetadataKeepFileOrdinalsAndSnapshots() {
        // A sorted set makes the comparison independent of the order collect returned. There is no
        // entry for snapshot 0, the snapshot marked done before the run.
        TreeSet<String> files = new TreeSet<>();
        for (ProcessedSnapshotFileMetadata metadata : METADATA) {
            files.add(metadata.getSnapshot_id() + "/" + metadata.getFileId() + "/" + metadata.getOrdinal());
        }
        assertEquals("[1/0/0, 1/1/0, 2/0/0, 2/1/0]", files.toString());
    }

    /** Had the half-written file of snapshot 1 stayed, the particle table could not have been read. */
    @Test
    public void resumedRunKeepsFinishedSnapshotsAndRedoesTheHalfWrittenOne() throws Exception {
        // The finished snapshot's marker survives the run, while the leftover _temporary directory
        // is gone.
        assertTrue(new File(particleTable, "snapshot_id=0/_done").exists());
        assertFalse(new File(particleTable, "_temporary").exists());
        try (DataInputStream in = new DataInputStream(new FileInputStream(RESUME_FILE))) {
            assertEquals(2, in.readInt());
        }
    }
}
