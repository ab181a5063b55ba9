/*
 * Runs a Spark job that takes each snapshot in turn, tags every particle with its fof group, its
 * subhalo and a spatial box index, and appends the result to the particle output table; it then
 * builds the simulation summary table. startTask drives the run: it finds the highest snapshot
 * number in the file metadata and clears old or partial particle output. It then calls
 * processParticlesSnapshot for each snapshot number and records progress in an optional checkpoint
 * file, so a rerun with the same spark.jobId resumes after the last finished snapshot. Membership
 * is found without shuffling particle data: fof and subhalo particle counts become contiguous
 * ordinal ranges, which are joined to the particles by global ordinal. The base class's rdds map
 * holds the tables to save, and processSimulation puts the simulation table there for saveRdds.
 */
package pl.edu.sybeto.cocos.spark.job;

import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.Path;
import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaPairRDD;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.broadcast.Broadcast;
import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.catalyst.expressions.GenericRowWithSchema;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;
import org.apache.spark.storage.StorageLevel;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetParticle;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSnapshotFileMetadata;
import pl.edu.sybeto.cocos.imports.model.table.ImpalaTable;
import pl.edu.sybeto.cocos.imports.model.table.InputTable;
import pl.edu.sybeto.cocos.spark.job.model.AggregatedSnapshotMetadata;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedParticle;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedSnapshotFileMetadata;
import pl.edu.sybeto.cocos.spark.job.model.SimulationRowData;
import pl.edu.sybeto.cocos.spark.job.model.output.Particle;
import pl.edu.sybeto.cocos.spark.job.model.output.Simulation;
import pl.edu.sybeto.cocos.spark.job.utils.Utils;

import scala.Tuple2;
import scala.Tuple4;

/**
 * Relies on ProcessBase for jsc, fileSystem, shell, tablesRegistrator, inputDirectory, the rdds
 * map and the save helpers; the constructor only forwards its arguments.
 */
public class ProcessParticles extends ProcessBase {

    private static final long serialVersionUID = -6069305744873068035L;

    public ProcessParticles(Path rootPath, Path outputDirectory,
            double boxSize, int partitionsCount, SparkConf sparkConf)
            throws Exception {
        super(rootPath, outputDirectory, boxSize, partitionsCount, sparkConf);

    }

    public void startTask() throws Exception {
        // A spark.jobId of -1, the default when it is unset, turns checkpointing off: jobIdPath
        // stays null, every run starts at snapshot 0 and no progress file is written.
        int jobId = jsc.getConf().getInt("spark.jobId", -1);
        Path jobIdPath = jobId != -1 ? new Path("/tmp/" + jobId + ".snapshot")
                : null;

        @SuppressWarnings({ "unchecked" })
        JavaRDD<GadgetSnapshotFileMetadata> snapshots = (JavaRDD<GadgetSnapshotFileMetadata>) rdds
                .get(SparkTable.SNAPSHOT_FILEMETADATA);
        // Highest snapshot number over all metadata records, starting from 0; on an empty RDD it
        // stays 0, so snapshot 0 is still processed.
        Long maxSnapshot = snapshots.aggregate(0L,
                (current, s) -> Math.max(current, s.getSnapshotNumber()),
                (a, b) -> Math.max(a, b));
        int startSnapshot = 0;
        // remove existing partial results
        if (jobIdPath != null && fileSystem.exists(jobIdPath)) {
            // The checkpoint holds the last completed snapshot as the 4-byte int written by
            // writeInt below, so a stored 4 resumes at 5. The partition snapshot_id=5 is deleted
            // first because Append mode may have left rows there from the interrupted attempt, and
            // Spark's _temporary directory is dropped with it.
            try (FSDataInputStream input = fileSystem.open(jobIdPath)) {
                startSnapshot = input.readInt() + 1;
                shell.run(new String[] { "-rm", "-r", outputDirectory.toUri().getPath() + "/"
                        + SparkTable.PARTICLE.getResultTable()
                        + "/snapshot_id=" + startSnapshot });
                // remove temporary files
                shell.run(new String[] { "-rm", "-r", outputDirectory.toUri().getPath() + "/"
                        + SparkTable.PARTICLE.getResultTable() + "/_temporary" });
            }
        } else {
            // Without a checkpoint the whole particle table is removed, because every snapshot is
            // appended afresh and rows from an earlier run would otherwise appear twice.
            shell.run(new String[] { "-rm", "-r", outputDirectory.toUri().getPath() + "/"
                    + SparkTable.PARTICLE.getResultTable() });
        }

        // Every number from the start up to maxSnapshot inclusive is processed, even numbers with
        // no metadata rows. The checkpoint is overwritten only after a snapshot finishes, so a
        // failure mid-snapshot leaves the previous number stored.
        for (; startSnapshot <= maxSnapshot; startSnapshot++) {
            processParticlesSnapshot(startSnapshot);
            if (jobIdPath != null) {
                try (FSDataOutputStream output = fileSystem.create(jobIdPath)) {
                    output.writeInt(startSnapshot);
                }
            }
        }

        // Particles were already appended snapshot by snapshot, so the PARTICLE entry holds null
        // when saveRdds runs.
        rdds.put(SparkTable.PARTICLE, null);

        // The metadata entry is replaced by its ProcessedSnapshotFileMetadata form for saving,
        // while processSimulation below still receives the raw GadgetSnapshotFileMetadata RDD held
        // in the local variable.
        rdds.put(
                SparkTable.SNAPSHOT_FILEMETADATA,
                map(snapshots,
                        s -> new ProcessedSnapshotFileMetadata(
                                s)));

        processSimulation(snapshots);
        saveRdds();

        // The simulation rows are written under the result table name and then moved to the same
        // name with "Temp" removed, after any existing target is deleted; a result table called
        // xTemp ends up as x.
        String sourceDir = outputDirectory.toUri().getPath() + "/"
                + SparkTable.SIMULATION.getResultTable();
        String targetDir = outputDirectory.toUri().getPath() + "/"
                + SparkTable.SIMULATION.getResultTable().replace("Temp", "");
        shell.run(new String[] { "-rm", "-r", targetDir });
        shell.run(new String[] { "-mv", sourceDir, targetDir });

        // Grants read and write on the whole output tree to all users.
        shell.run(new String[] { "-chmod", "-R", "a+rw", outputDirectory.toUri().getPath() });
    }

    /**
     * Ordinals follow the particles' file order, while fof and subhalo ranges are laid out by id.
     * The join is only correct when particles within a snapshot are stored in that same order:
     * fofs by group and id, and inside each fof its subhalos by id, then its loose particles.
     */
    private void processParticlesSnapshot(long snapshotId) throws Exception {
        // Find all entities in a snapshot

        JavaRDD<GenericRowWithSchema> fofData = tablesRegistrator.registerTable(
                outputDirectory, ImpalaTable.FOF.getName(),
                Arrays.asList("snapshot_id", "fof_id", "npart"),
                "snapshot_id=" + snapshotId);
        JavaRDD<GenericRowWithSchema> haloData = tablesRegistrator
                .registerTable(outputDirectory, ImpalaTable.SUBHALO.getName(),
                        Arrays.asList("snapshot_id", "subhalo_id", "fof_id",
                                "npart"),
                        "snapshot_id=" + snapshotId);



        // Broadcast so that both filter closures compare against one shipped value.
        Broadcast<Long> snapshotIdValue = jsc.broadcast(snapshotId);


        JavaRDD<GadgetSnapshotFileMetadata> snapshots = (JavaRDD<GadgetSnapshotFileMetadata>) rdds.get(SparkTable.SNAPSHOT_FILEMETADATA);
        snapshots = snapshots.filter(
                s -> snapshotIdValue.getValue().equals(s.getSnapshotNumber()));
        
        
        // Pairs each file id with the total particle count of that file, summed over the per-type
        // counts in npart.
        JavaPairRDD<Long, Long> fileCounts = mapToPair(snapshots,
                snapshot -> {
                    Long sum = snapshot.getNpart().stream()
                            .collect(Collectors.summingLong(l -> (long) l));

                    return new Tuple2<>(snapshot.getFileId(), sum);
                });

        // table for offset position for every snapshot file
        long offset = 0L;
        Map<Long, Long> fileStartMap = new HashMap<>();
        // A running sum over the files sorted by id gives each file's first global ordinal; files
        // 0, 1 and 2 with 100, 50 and 70 particles start at 0, 100 and 150.
        for (Tuple2<Long, Long> fileCount : fileCounts.sortByKey().collect()) {
            fileStartMap.put(fileCount._1, offset);
            offset += fileCount._2;
        }

        Broadcast<Map<Long, Long>> fileStartMapBroadcast = jsc
                .broadcast(fileStartMap);
        // Used as the partition count of the ordinal join further down.
        final int particleParallelism = tablesRegistrator
                .getParallelism(SparkTable.PARTICLE);

        // Particle rows are read from the input directory, not the output one, with all columns
        // and only this snapshot's partition.
        JavaRDD<GenericRowWithSchema> particleRows = tablesRegistrator
                .registerTable(inputDirectory,
                        InputTable.PARTICLE.getTableName(), null,
                        "snapshotId=" + snapshotId);
        JavaRDD<GadgetParticle> particles = tablesRegistrator
                .mapTable(SparkTable.PARTICLE, particleRows);
        // take only data for this snapshot
        particles = particles.filter(
                p -> snapshotIdValue.getValue().equals(p.getSnapshotNumber()));
        
        // A file id missing from fileStartMap only prints a message; the particle is still built,
        // with a null start value.
        JavaRDD<ProcessedParticle> processedParticles = particles.map(
                gadgetParticle -> {
                    Map<Long, Long> currentStartMap = fileStartMapBroadcast
                            .getValue();
                    Long startValue = currentStartMap
                            .get(gadgetParticle.getFileId());
                    if (startValue == null) {
                        System.out.println(
                                "No information for fileid: " + gadgetParticle.getFileId());
                    }
                    ProcessedParticle processedParticle = new ProcessedParticle(
                            gadgetParticle, startValue);
                    return processedParticle;
                });

        // build mapping for fast join
        // (offset + particle ordinal, particle)
        JavaPairRDD<Long, ProcessedParticle> particlesByOrdinal = keyBy(
                processedParticles,
                particle -> particle
                        .getOrdinal(),
                "id");

        // The per-particle lambdas read these broadcasts rather than the instance fields.
        Broadcast<Double> boxSize = jsc.broadcast(this.boxSize);
        Broadcast<Integer> partitionsCount = jsc
                .broadcast(this.partitionsCount);

        // With no fof rows no membership can be found, so the else branch writes every particle
        // with a null fof id and a null subhalo id.
        if (!fofData.isEmpty()) {
            // Column positions are looked up by name once, from the first row's schema, and
            // broadcast so that each row is read by index.
            Map<String, Integer> fofFieldIndexes = getIndexes(fofData.first().schema());
            Broadcast<Map<String, Integer>> fofIndexes = jsc.broadcast(fofFieldIndexes);
            // (fof id, particle count)
            JavaPairRDD<Long, Long> fofParticleCounts = mapToPair(fofData,
                    fof -> {
                        Long id = fof.getLong(fofIndexes.getValue().get("fof_id"));
                        Long particlesCount = fof.getLong(fofIndexes.getValue().get("npart"));
                        return new Tuple2<>(id, particlesCount);
                    });

            // create groups so we can later assign ordinals without shuffling
            // actual data
            JavaPairRDD<Long, Iterable<Tuple2<Long, Long>>> groupedFofs = fofParticleCounts

                    // group fofs by id range
                    .groupBy(
                            tuple -> (long) (tuple._1 % 1e12
                                    / 5000d));
            // The group key is the id modulo 1e12, divided by 5000 and truncated. Ids 0 to 4999
            // share group 0, id 12345 falls in group 2, and ids that differ by a multiple of 1e12
            // share a group. The grouping is persisted because it feeds both the per-group sums
            // and the offset assignment below.
            groupedFofs = groupedFofs.persist(StorageLevel.MEMORY_AND_DISK());
            // summ particles count for every group
            JavaPairRDD<Long, Long> groups = groupedFofs
                    .mapValues(
                            fofValues -> {
                                // Total particle count of all fofs in the group.
                                long count = 0;
                                for (Tuple2<Long, Long> fof : fofValues) {
                                    count += fof._2;
                                }
                                return count;
                            });

            // find first ordinal for every group
            Map<Long, Long> groupStart = new HashMap<>();
            // Cumulative count over the groups in ascending key order; groups 0 and 1 holding 15
            // and 40 particles start at ordinals 0 and 15.
            long sumCount = 0;
            for (Tuple2<Long, Long> groupCount : groups.sortByKey()
                    .collect()) {
                groupStart.put(groupCount._1, sumCount);
                sumCount += groupCount._2;
            }

            Broadcast<Map<Long, Long>> groupStartBroadcast = jsc
                    .broadcast(groupStart);

            // find first ordinal for every fof assign ordinal from first to
            // last ordinal for every fof
            // (fof id, (first particle ordinal for fof, particle count))
            JavaPairRDD<Long, Tuple2<Long, Long>> fofOffsets = groupedFofs
                    .flatMapToPair(
                            fofGroup -> {
                                List<Tuple2<Long, Tuple2<Long, Long>>> localFofOffsets = new ArrayList<>();
                                // Each group's list is sorted and walked locally, so only the
                                // small id and count pairs move, never particles.
                                long fofOffset = groupStartBroadcast.getValue()
                                        .get(fofGroup._1);
                                // sort by id as required by order of particles
                                List<Tuple2<Long, Long>> sortedGroups = FluentIterable
                                        .from(fofGroup._2)
                                        .toSortedList((a, b) -> a._1()
                                                .compareTo(b._1()));

                                // Within a group the fofs take consecutive ranges in ascending id
                                // order. A group starting at 0 with fof 1 (5 particles) and fof 3
                                // (10 particles) gives 1 → (0, 5) and 3 → (5, 10), each value
                                // being (first ordinal, count).
                                for (Tuple2<Long, Long> fof : sortedGroups) {
                                    localFofOffsets.add(
                                            new Tuple2<>(fof._1,
                                                    new Tuple2<>(fofOffset,
                                                            fof._2)));
                                    fofOffset = fofOffset + fof._2;
                                }
                                return localFofOffsets;
                            });


            // A snapshot whose fofs hold no subhalos has no subhalo row to read the indexes from,
            // nor one that needs them.
            Map<String, Integer> haloFieldIndexes = haloData.isEmpty() ? new HashMap<>()
                    : getIndexes(haloData.first().schema());
            // Halo column positions are broadcast the same way as the fof ones; an empty map is
            // never read, because no halo rows exist to map.
            Broadcast<Map<String, Integer>> haloIndexes = jsc.broadcast(haloFieldIndexes);


            // (fofId, (halo id, count))
            JavaPairRDD<Long, Tuple2<Long, Long>> haloParticleCounts = mapToPair(
                    haloData,
                    halo -> {
                        // Keyed by the parent fof id so that the subhalos can be grouped under
                        // their fof for the join below.
                        Long id = halo.getLong(haloIndexes.getValue().get("subhalo_id"));
                        Long fofId = halo.getLong(haloIndexes.getValue().get("fof_id"));
                        Long particlesCount = halo.getLong(haloIndexes.getValue().get("npart"));
                        return new Tuple2<>(fofId,
                                new Tuple2<>(id, particlesCount));
                    });

            // for every fof calculate first ordinal for every halo and assign
            // ordered ordinals without shuffling actual data again
            // (fof id, halo id, halo start ordinal, halo end ordinal)
            JavaRDD<Tuple4<Long, Long, Long, Long>> fofs = fofOffsets
                    .leftOuterJoin(haloParticleCounts.groupByKey())
                    .flatMap(
                            tuple -> {
                                // The left outer join keeps every fof; a fof without subhalos gets
                                // an absent Optional and yields only its loose range.
                                Long fofStart = tuple._2._1._1;
                                List<Tuple4<Long, Long, Long, Long>> result = new ArrayList<>();
                                long currentOffset = fofStart;
                                Optional<Iterable<Tuple2<Long, Long>>> fofHalos = tuple._2._2;
                                // The fof's particle count. It is
                                // reduced by each subhalo's count until only the loose particles
                                // remain.
                                long remainingNpart = tuple._2._1._2;
                                Long nextOffset = currentOffset;
                                if (fofHalos.isPresent()) {
                                    // make sure order is preserved (for
                                    // presorted particles)
                                    List<Tuple2<Long, Long>> subhalos = FluentIterable
                                            .from(fofHalos.get())
                                            .toSortedList((a, b) -> a._1().compareTo(
                                                            b._1()));

                                    // Subhalos take consecutive ranges from the fof's start, and
                                    // the leftover count forms one final range with a null subhalo
                                    // id. A fof starting at 100 with 50 particles and subhalos 7
                                    // (20) and 9 (10) gives (7, 100, 120), (9, 120, 130) and
                                    // (null, 130, 150).
                                    for (Tuple2<Long, Long> halo : subhalos) {
                                        nextOffset = nextOffset
                                                + halo._2;
                                        remainingNpart = remainingNpart - halo._2;
                                        Tuple4<Long, Long, Long, Long> haloCounts =
                                                new Tuple4<>(tuple._1,
                                                        halo._1, currentOffset,
                                                        nextOffset);
                                        result.add(haloCounts);
                                        currentOffset = nextOffset;
                                    }
                                }
                                // No loose range is emitted when the subhalos account for all of
                                // the fof's particles, or for more.
                                if (remainingNpart > 0) {
                                    nextOffset = nextOffset
                                            + remainingNpart;
                                    Tuple4<Long, Long, Long, Long> haloCounts =
                                            new Tuple4<>(tuple._1, null,
                                                    currentOffset, nextOffset);
                                    result.add(haloCounts);
                                }
                                return result;
                            });

            // convert data for fast lookup (particle ordinal, fof info)
            JavaPairRDD<Long, Tuple2<Long, Long>> ordinalFofs = flatMapToPair(
                    fofs,
                    tuple -> {
                        List<Tuple2<Long, Tuple2<Long, Long>>> particlesToFofs = new ArrayList<>();
                        // One record per ordinal in the half-open range [start, end), so this
                        // expands to one entry for every fof member particle of the snapshot.
                        for (long i = tuple._3(); i < tuple
                                ._4(); i++) {

                            particlesToFofs.add(new Tuple2<>(i,
                                    new Tuple2<>(tuple._1(),
                                            tuple._2())));
                        }
                        return particlesToFofs;
                    });


            // assign particle to fof, halo by ordinal
            JavaPairRDD<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>> particlesWithHalos = leftOuterJoin(
                    particlesByOrdinal, ordinalFofs, particleParallelism);

            // Particles whose ordinal falls in no range, including every one past the last fof,
            // get a null fof id and a null subhalo id.
            JavaRDD<Particle> result = map(particlesWithHalos,
                    data -> {
                        ProcessedParticle particle = data._2._1;
                        Long fofId = data._2._2
                                .transform(x -> x._1)
                                .orNull();
                        Long haloId = data._2._2.isPresent()
                                ? data._2._2
                                        .get()._2
                                : null;

                        // The box index comes from Utils.calculateBoxIndex, given the position,
                        // the box size and the partitions count from the command line.
                        int boxIndex = Utils.calculateBoxIndex(
                                particle.getPos_x(), particle.getPos_y(),
                                particle.getPos_z(), boxSize.getValue(),
                                partitionsCount.getValue());

                        return new Particle(particle, fofId, haloId, boxIndex);
                    });

            rdds.put(SparkTable.PARTICLE, result);

            // Append mode lets each snapshot add its rows to the same table that startTask cleared
            // or trimmed.
            saveRdd(SparkTable.PARTICLE, SaveMode.Append);
            rdds.put(SparkTable.PARTICLE, null);

            // Released only after the save, because the save is the action that runs the plan
            // reading this cache.
            groupedFofs.unpersist();
        } else {

            // Every particle is written with no fof and no subhalo, but still gets its box index.
            JavaRDD<Particle> result = map(particlesByOrdinal,
                    data -> {
                        ProcessedParticle particle = data._2;

                        int boxIndex = Utils.calculateBoxIndex(
                                particle.getPos_x(), particle.getPos_y(),
                                particle.getPos_z(), boxSize.getValue(),
                                partitionsCount.getValue());
                        return new Particle(particle, null, null,
                                boxIndex);
                    });

            rdds.put(SparkTable.PARTICLE, result);
            saveRdd(SparkTable.PARTICLE, SaveMode.Append);
            rdds.put(SparkTable.PARTICLE, null);
        }

    }
    
    /**
     * Maps each field name in the schema to its position; getFieldIndex always finds the name,
     * because the name comes from the same schema.
     */
    private Map<String, Integer> getIndexes(StructType schema) {
        String[] fields = schema.fieldNames();
        Map<String, Integer> fieldIndexes = new HashMap<>();
        for(String fieldName : fields) {
            fieldIndexes.put(fieldName, (Integer) schema.getFieldIndex(fieldName).get());
        }
        return fieldIndexes;
    }

    private void processSimulation(
            JavaRDD<GadgetSnapshotFileMetadata> snapshots) throws IOException {

        // Length of the mass array, taken from the number of per-type counts in the first record;
        // first() throws on an empty RDD.
        int size = snapshots.first().getNpart().size();

        AggregatedSnapshotMetadata aggregatedSnapshotMetadata = new AggregatedSnapshotMetadata();
        // Each per-type count is summed over every metadata record, across all snapshots and
        // files, in one Spark pass per type.
        Long npartTotal_a = snapshots.aggregate(0L,
                (subSum, snap) -> snap.getNpart_a() + subSum,
                (a, b) -> a + b);
        Long npartTotal_b = snapshots.aggregate(0L,
                (subSum, snap) -> snap.getNpart_b() + subSum,
                (a, b) -> a + b);
        Long npartTotal_c = snapshots.aggregate(0L,
                (subSum, snap) -> snap.getNpart_c() + subSum,
                (a, b) -> a + b);
        Long npartTotal_d = snapshots.aggregate(0L,
                (subSum, snap) -> snap.getNpart_d() + subSum,
                (a, b) -> a + b);
        Long npartTotal_e = snapshots.aggregate(0L,
                (subSum, snap) -> snap.getNpart_e() + subSum,
                (a, b) -> a + b);
        Long npartTotal_f = snapshots.aggregate(0L,
                (subSum, snap) -> snap.getNpart_f() + subSum,
                (a, b) -> a + b);

        // The first record serves as the sample passed to Simulation and as the source of the mass
        // values.
        GadgetSnapshotFileMetadata sample = snapshots.first();
        aggregatedSnapshotMetadata.setNpartType(new Long[] { npartTotal_a,
                npartTotal_b, npartTotal_c, npartTotal_d, npartTotal_e,
                npartTotal_f });
        aggregatedSnapshotMetadata
                .setMassType(snapshots.first().getMass().toArray(new Double[size]));
        Broadcast<AggregatedSnapshotMetadata> broadcast = jsc.broadcast(aggregatedSnapshotMetadata);

        // Reads the existing simulation table from the output directory.
        JavaRDD<GenericRowWithSchema> simulationRow = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.SIMULATION.getName());
        JavaRDD<SimulationRowData> simulationData = map(simulationRow, row -> {
            StructField[] fields = row.schema().fields();
            SimulationRowData data = new SimulationRowData();
            for (int i = 0; i < fields.length; i++) {
                StructField field = fields[i];
                // Fields are matched by name, so column order does not matter and unlisted columns
                // are ignored; a listed column that is absent simply leaves its setter uncalled.
                switch (field.name()) {
                case "box_size":
                    data.setBox_size(row.getDouble(i));
                    break;
                case "hubble_param":
                    data.setHubble_param(row.getDouble(i));
                    break;
                case "omega_0":
                    data.setOmega_0(row.getDouble(i));
                    break;
                case "omega_lambda":
                    data.setOmega_lambda(row.getDouble(i));
                    break;
                case "nfof":
                    data.setN_fof(row.getLong(i));
                    break;
                case "nsub":
                    data.setN_sub(row.getLong(i));
                    break;
                }
            }
            return data;
        });

        // Each simulation row is combined with the same sample and the broadcast aggregate;
        // saveRdds in startTask writes the result.
        JavaRDD<?> processedRdd =  map(simulationData, simulation -> new Simulation(
                simulation, sample, broadcast.getValue()));
        rdds.put(SparkTable.SIMULATION, processedRdd);
    }

    public JavaSparkContext getJsc() {
        return jsc;
    }

    /**
     * Lists every SparkTable for the base class's table handling.
     */
    @Override
    protected SparkTableBase<?>[] getSparkTables() {
        return SparkTable.values();
    }

    /**
     * Arguments in order: root path, output path, box size and partitions count; a missing or
     * non-numeric argument fails before Spark starts.
     */
    public static void main(String[] args) throws Exception {
        Path rootPath = new Path(args[0]);
        Path outputPath = new Path(args[1]);
        double boxSize = Double.valueOf(args[2]);
        int partitionsCount = Integer.valueOf(args[3]);
        SparkConf sparkConf = new SparkConf();

        ProcessParticles processParticles = new ProcessParticles(rootPath,
                outputPath, boxSize, partitionsCount, sparkConf);
        // The Spark context is stopped in finally, so it shuts down even when the task throws.
        try {
            processParticles.startTask();
        } finally {
            processParticles.getJsc().stop();
        }
    }

}
