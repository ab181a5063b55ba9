/*
 * Turns raw simulation particles into one output particle table, one snapshot at a time, and then
 * writes the simulation summary table. For each snapshot the driver works out each particle's type
 * and a per-type offset from the per-file counts. It writes the particles to a temporary directory
 * split by type, then reads each type back and joins it with friends-of-friends groups (FoFs) and
 * subhalos by ordinal. Each result is appended to the particle output, and rdds is the slot shared
 * with the base class through which results are saved. With a spark.jobId set, a checkpoint file
 * lets a restarted job resume after the last finished snapshot.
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

import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.Path;
import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaPairRDD;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.api.java.function.FlatMapFunction;
import org.apache.spark.api.java.function.Function;
import org.apache.spark.api.java.function.Function2;
import org.apache.spark.api.java.function.PairFlatMapFunction;
import org.apache.spark.api.java.function.PairFunction;
import org.apache.spark.broadcast.Broadcast;
import org.apache.spark.sql.DataFrame;
import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.catalyst.expressions.GenericRowWithSchema;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;
import org.apache.spark.storage.StorageLevel;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetParticle;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSnapshotFileMetadata;
import pl.edu.sybeto.cocos.imports.model.table.ImpalaTable;
import pl.edu.sybeto.cocos.imports.model.table.InputTable;
import pl.edu.sybeto.cocos.imports.model.utils.BoxUtils;
import pl.edu.sybeto.cocos.spark.job.model.AggregatedSnapshotMetadata;
import pl.edu.sybeto.cocos.spark.job.model.FileNPartInfo;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedParticle;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedSnapshotFileMetadata;
import pl.edu.sybeto.cocos.spark.job.model.SimulationRowData;
import pl.edu.sybeto.cocos.spark.job.model.output.Particle;
import pl.edu.sybeto.cocos.spark.job.model.output.Simulation;

import scala.Tuple2;
import scala.Tuple4;

public class ProcessParticles extends ProcessBase {

    /**
     * Six particle types, matching the npart_type_0 to npart_type_5 columns and the per-file count
     * arrays.
     */
    private static final int PARTICLE_TYPES_COUNT = 6;
    /**
     * Directory under the output directory that holds one snapshot's processed particles,
     * partitioned by type; each snapshot overwrites it, and startTask deletes it at the end.
     */
    private static final String PARTITIONED_PARTICLES_TEMP_DIR = "partitionedParticles";

    private static final long serialVersionUID = -6069305744873068035L;

    public ProcessParticles(Path rootPath, Path outputDirectory, double boxSize, int partitionsCount, SparkConf sparkConf) throws Exception {
        super(rootPath, outputDirectory, boxSize, partitionsCount, sparkConf);
    }

    public void startTask() throws Exception {
        // -1 means no job id was configured, in which case no checkpoint file is read or written.
        int jobId = jsc.getConf().getInt("spark.jobId", -1);
        Path jobIdPath = jobId != -1 ? new Path("/tmp/" + jobId + ".snapshot") : null;
        JavaRDD<GadgetSnapshotFileMetadata> snapshots = rdds.get(SparkTable.SNAPSHOT_FILEMETADATA);
        // Starts from 0, so an empty metadata RDD gives 0 and the loop below still runs snapshot
        // 0.
        Long maxSnapshot = snapshots.aggregate(0L, (current, s) -> Math.max(current, s.getSnapshotNumber()), (left, right) -> Math.max(left, right));
        int startSnapshot = 0;
        // A checkpoint stores the last snapshot that finished. Output is appended, so the
        // partition of the snapshot that was running when the earlier run stopped is deleted
        // before it is redone; with checkpoint value 4, snapshot 5's partition and the _temporary
        // directory are removed and processing resumes at 5.
        if (jobIdPath != null && fileSystem.exists(jobIdPath)) {
            try (FSDataInputStream input = fileSystem.open(jobIdPath)) {
                startSnapshot = input.readInt() + 1;
                shell.run(new String[]{"-rm", "-r", outputDirectory.toUri().getPath() + "/" + SparkTable.PARTICLE.getResultTable() + "/snapshot_id=" + startSnapshot});
                shell.run(new String[]{"-rm", "-r", outputDirectory.toUri().getPath() + "/" + SparkTable.PARTICLE.getResultTable() + "/_temporary"});
            }
        } else {
            // Fresh start: the whole particle output is removed, since each snapshot is later
            // appended to it.
            shell.run(new String[]{"-rm", "-r", outputDirectory.toUri().getPath() + "/" + SparkTable.PARTICLE.getResultTable()});
        }

        for (; startSnapshot <= maxSnapshot; ++startSnapshot) {
            processParticlesSnapshot(startSnapshot);
            // The checkpoint is rewritten only after the snapshot has been fully written, so a
            // crash inside a snapshot causes that snapshot to be redone.
            if (jobIdPath != null) {
                try (final FSDataOutputStream output = fileSystem.create(jobIdPath)) {
                    output.writeInt(startSnapshot);
                }
            }
        }

        // Clears the particle slot so saveRdds does not handle particles again, as each snapshot
        // was already saved.
        rdds.put(SparkTable.PARTICLE, null);
        rdds.put(SparkTable.SNAPSHOT_FILEMETADATA, map(snapshots, (Function<GadgetSnapshotFileMetadata, ProcessedSnapshotFileMetadata>) input -> new ProcessedSnapshotFileMetadata(input)));
        // Uses the raw snapshots RDD kept in the local variable, not the processed metadata just
        // put into the slot.
        processSimulation(snapshots);
        saveRdds();
        shell.run(new String[]{"-rm", "-r", outputDirectory.toUri().getPath() + "/" + PARTITIONED_PARTICLES_TEMP_DIR});
        String sourceDir = outputDirectory.toUri().getPath() + "/" + SparkTable.SIMULATION.getResultTable();
        // The simulation table is saved under its result name and then moved to the same name
        // without "Temp". The target is removed first so that the move creates the directory
        // instead of moving into an existing one.
        String targetDir = outputDirectory.toUri().getPath() + "/" + SparkTable.SIMULATION.getResultTable().replace("Temp", "");
        shell.run(new String[]{"-rm", "-r", targetDir});
        shell.run(new String[]{"-mv", sourceDir, targetDir});
        shell.run(new String[]{"-chmod", "-R", "a+rw", outputDirectory.toUri().getPath()});
    }

    /**
     * Reads this snapshot's FoF and subhalo rows with the per-type particle count columns that the
     * ordinal ranges are built from.
     */
    private void processParticlesSnapshot(long snapshotId) throws Exception {
        JavaRDD<GenericRowWithSchema> fofData = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.FOF.getName(),
                Arrays.asList("snapshot_id", "fof_id", "npart_type_0", "npart_type_1", "npart_type_2", "npart_type_3", "npart_type_4", "npart_type_5"),
                "snapshot_id=" + snapshotId);
        JavaRDD<GenericRowWithSchema> haloData = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.SUBHALO.getName(),
                Arrays.asList("snapshot_id", "subhalo_id", "fof_id", "npart_type_0", "npart_type_1", "npart_type_2", "npart_type_3", "npart_type_4", "npart_type_5"),
                "snapshot_id=" + snapshotId);

        // Broadcast so the filter below compares against the snapshot id on the executors.
        final Broadcast<Long> snapshotIdValue = jsc.broadcast(snapshotId);

        JavaRDD<GadgetSnapshotFileMetadata> snapshotsFileMetadata = rdds.get(SparkTable.SNAPSHOT_FILEMETADATA);
        snapshotsFileMetadata = snapshotsFileMetadata.filter((Function<GadgetSnapshotFileMetadata, Boolean>) input -> snapshotIdValue.getValue().equals(input.getSnapshotNumber()));

        // Pairs each file id of this snapshot with its per-type particle counts.
        JavaPairRDD<Long, Long[]> fileCounts = mapToPair(snapshotsFileMetadata, (PairFunction<GadgetSnapshotFileMetadata, Long, Long[]>) input -> {
            GadgetSnapshotFileMetadata s = input;
            return new Tuple2<>(s.getFileId(), s.getNpart().toArray(new Long[PARTICLE_TYPES_COUNT]));
        });

        // Running per-type totals over the files in file-id order. At each put, offsets holds the
        // totals of all earlier files; with file 0 counts [5,3,0,0,0,0] and file 1 counts
        // [4,2,0,0,0,0], file 0 gets offsets of all zeros and file 1 gets [5,3,0,0,0,0].
        long[] offsets = new long[PARTICLE_TYPES_COUNT];
        Map<Long, FileNPartInfo> fileStartMap = new HashMap<>();
        for (Tuple2<Long, Long[]> fileCount : fileCounts.sortByKey().collect()) {
            fileStartMap.put(fileCount._1, new FileNPartInfo(offsets, fileCount._2));
            for (int i = 0; i < PARTICLE_TYPES_COUNT; ++i) {
                offsets[i] += fileCount._2[i];
            }
        }

        final Broadcast<Map<Long, FileNPartInfo>> fileStartMapBroadcast = jsc.broadcast(fileStartMap);

        JavaRDD<GenericRowWithSchema> particleRows = tablesRegistrator.registerTable(inputDirectory, InputTable.PARTICLE.getTableName(), null, "snapshotId=" + snapshotId);
        JavaRDD<GadgetParticle> particles = tablesRegistrator.mapTable(SparkTable.PARTICLE, particleRows);

        if (!particles.isEmpty()) {
            // A particle's file ordinal counts through the file's types in order, so the type is
            // found by subtracting each type's count until the remainder fits. With counts
            // [10,20,0,0,5,0] and ordinal 25, 25 is not below 10, so it becomes 15 with type 1; 15
            // is below 20, so the type is 1. The file's offset for that type is then used as the
            // start value.
            JavaRDD<ProcessedParticle> processedParticles = particles.map((Function<GadgetParticle, ProcessedParticle>) gadgetParticle -> {
                Map<Long, FileNPartInfo> currentStartMap = fileStartMapBroadcast.getValue();
                FileNPartInfo fileNPartInfo = currentStartMap.get(gadgetParticle.getFileId());
                Long[] types = fileNPartInfo.getTypes();
                Long fileOrd = gadgetParticle.getFileOrdinal();
                Integer type = 0;
                for (Long nPartType : types) {
                    if (fileOrd < nPartType) {
                        break;
                    }
                    fileOrd -= nPartType;
                    type++;
                }
                Long startValue = fileNPartInfo.getOffsets()[type];

                ProcessedParticle processedParticle = new ProcessedParticle(gadgetParticle, startValue, type);
                return processedParticle;
            });

            // With no FoF rows for this snapshot, no particle can belong to a group, so all
            // particles are written at once with null FoF and subhalo ids.
            if (!fofData.isEmpty()) {
                // Persisted because the FoF and subhalo rows are read by first, aggregate and
                // again once for each type with FoF particles.
                fofData = fofData.persist(StorageLevel.MEMORY_AND_DISK());
                haloData = haloData.persist(StorageLevel.MEMORY_AND_DISK());

                DataFrame processedParticlesFrame = sqlContext.createDataFrame(processedParticles, ProcessedParticle.class);
                // Writing partitioned by type lets each pass below load only one type's partition
                // instead of recomputing the whole particle mapping.
                saveDataFrame(processedParticlesFrame, PARTITIONED_PARTICLES_TEMP_DIR, new String[]{"type"}, SaveMode.Overwrite);

                // Field positions are taken from the first row's schema and broadcast so the
                // executors can read the count columns by name.
                Map<String, Integer> fofFieldIndexes = getIndexes(fofData.first().schema());
                final Broadcast<Map<String, Integer>> fofIndexes = jsc.broadcast(fofFieldIndexes);
                // Sums each npart_type column over all FoFs. The accumulator arrays are updated in
                // place and returned, which Spark's aggregate allows.
                long[] fofCounts = fofData.aggregate(new long[PARTICLE_TYPES_COUNT], (Function2<long[], GenericRowWithSchema, long[]>) (partial, input) -> {
                    long[] count = partial;
                    GenericRowWithSchema fof = input;
                    for (int i = 0; i < PARTICLE_TYPES_COUNT; ++i) {
                        count[i] += fof.getLong(fofIndexes.getValue().get("npart_type_" + i));
                    }
                    return count;
                }, (left, right) -> {
                    long[] total = left;
                    long[] part = right;
                    for (int i = 0; i < PARTICLE_TYPES_COUNT; ++i) {
                        total[i] += part[i];
                    }
                    return total;
                });

                // Each type is processed and appended separately. A type with no particles in any
                // FoF skips the joins and gets null group ids.
                for (int i = 0; i < PARTICLE_TYPES_COUNT; ++i) {
                    if (fofCounts[i] > 0) {
                        processParticlesWithFofs(fofData, haloData, i);
                    } else {
                        processParticlesWithoutFofs(i);
                    }
                }

                haloData.unpersist();
                fofData.unpersist();
            } else {
                processParticlesWithoutFofs(processedParticles);
            }
        }
    }

    /**
     * Assigns the particles of one type to FoFs and subhalos. It lays FoF ranges end to end over
     * the ordinals, ordered by FoF id within buckets, splits each range among its subhalos, and
     * joins the particles to these ranges by ordinal.
     */
    private void processParticlesWithFofs(JavaRDD<GenericRowWithSchema> fofData, JavaRDD<GenericRowWithSchema> haloData, final Integer processedType) throws Exception {
        JavaRDD<GenericRowWithSchema> particles = tablesRegistrator.registerTable(outputDirectory, PARTITIONED_PARTICLES_TEMP_DIR,
                null, "type=" + processedType);
        JavaRDD<ProcessedParticle> processedParticles = tablesRegistrator.mapTable(ProcessedParticle.class, particles);
        // Parallelism used for the ordinal join below.
        int particleParallelism = tablesRegistrator.getParallelism(SparkTable.PARTICLE);

        final Broadcast<Double> boxSize = jsc.broadcast(this.boxSize);
        final Broadcast<Integer> partitionsCount = jsc.broadcast(this.partitionsCount);

        JavaRDD<ProcessedParticle> filteredParticles = filter(processedParticles, (Function<ProcessedParticle, Boolean>) input -> {
            // Keeps only the requested type from the data read back from the type partition.
            return input.getType().equals(processedType);
        });
        JavaPairRDD<Long, ProcessedParticle> particlesByOrdinal = keyBy(filteredParticles, (Function<ProcessedParticle, Long>) input -> input.getOrdinal(), "id");

        Map<String, Integer> fofFieldIndexes = getIndexes(fofData.first().schema());
        final Broadcast<Map<String, Integer>> fofIndexes = jsc.broadcast(fofFieldIndexes);

        // One (FoF id, number of particles of this type) pair per FoF row.
        JavaPairRDD<Long, Long> fofParticleCounts = mapToPair(fofData, (PairFunction<GenericRowWithSchema, Long, Long>) input -> {
            GenericRowWithSchema fof = input;
            Long id = fof.getLong(fofIndexes.getValue().get("fof_id"));
            Long particlesCount = fof.getLong(fofIndexes.getValue().get("npart_type_" + processedType));
            return new Tuple2<>(id, particlesCount);
        });
        // Buckets FoFs by (id mod 1e12) / 5000, truncated. FoF 12345 falls in bucket 2, so up to
        // 5000 consecutive ids share a bucket. Only the per-bucket totals go to the driver, and
        // the per-FoF offsets are computed inside each bucket in parallel.
        JavaPairRDD<Long, Iterable<Tuple2<Long, Long>>> groupedFofs = fofParticleCounts.groupBy(
                (Function<Tuple2<Long, Long>, Long>) input -> (long) (((input._1 % 1000000000000.0) / 5000)));

        // Persisted because the buckets are read twice: for the totals and for the per-FoF
        // offsets.
        groupedFofs = groupedFofs.persist(StorageLevel.MEMORY_AND_DISK());

        JavaPairRDD<Long, Long> groups = groupedFofs.mapValues((Function<Iterable<Tuple2<Long, Long>>, Long>) values -> {
            long count = 0;
            for (Tuple2<Long, Long> fof : values) {
                count += fof._2;
            }

            return count;
        });

        // Prefix sums over buckets in key order give each bucket's first ordinal; with totals 5
        // for bucket 0 and 7 for bucket 1, bucket 0 starts at 0, bucket 1 at 5 and bucket 2 at 12.
        Map<Long, Long> groupStart = new HashMap<>();
        long sumCount = 0;
        for (final Tuple2<Long, Long> groupCount : groups.sortByKey().collect()) {
            groupStart.put(groupCount._1, sumCount);
            sumCount += groupCount._2;
        }

        final Broadcast<Map<Long, Long>> groupStartBroadcast = jsc.broadcast(groupStart);

        // Inside a bucket, FoFs are sorted by id and given consecutive ranges from the bucket's
        // start. Bucket 0 holding (1,3) and (0,2) yields FoF 0 at start 0 with count 2, and FoF 1
        // at start 2 with count 3.
        JavaPairRDD<Long, Tuple2<Long, Long>> fofOffsets = groupedFofs.flatMapToPair(
                (PairFlatMapFunction<Tuple2<Long, Iterable<Tuple2<Long, Long>>>, Long, Tuple2<Long, Long>>) input -> {
                    Tuple2<Long, Iterable<Tuple2<Long, Long>>> fofGroup = input;
                    List<Tuple2<Long, Tuple2<Long, Long>>> localFofOffsets = new ArrayList<>();
                    long fofOffset = groupStartBroadcast.getValue().get(fofGroup._1);

                    List<Tuple2<Long, Long>> sortedGroups = FluentIterable.from(fofGroup._2).toSortedList((a, b) -> a._1().compareTo(b._1()));
                    for (Tuple2<Long, Long> fof : sortedGroups) {
                        localFofOffsets.add(new Tuple2<>(fof._1, new Tuple2<>(fofOffset, fof._2)));
                        fofOffset += fof._2;
                    }

                    return localFofOffsets;
                });

        // A snapshot whose FoFs hold no subhalos has no subhalo row to read the indexes from, nor
        // one that needs them.
        Map<String, Integer> haloFieldIndexes = haloData.isEmpty() ? new HashMap<>() : getIndexes(haloData.first().schema());
        final Broadcast<Map<String, Integer>> haloIndexes = jsc.broadcast(haloFieldIndexes);

        // Keyed by FoF id so it can be grouped and joined with the FoF ranges. The value is the
        // subhalo id and that subhalo's count of this type.
        JavaPairRDD<Long, Tuple2<Long, Long>> haloParticleCounts = mapToPair(haloData, (PairFunction<GenericRowWithSchema, Long, Tuple2<Long, Long>>) input -> {
            GenericRowWithSchema halo = input;
            Long id = halo.getLong(haloIndexes.getValue().get("subhalo_id"));
            Long fofId = halo.getLong(haloIndexes.getValue().get("fof_id"));
            Long particlesCount = halo.getLong(haloIndexes.getValue().get("npart_type_" + processedType));
            return new Tuple2<>(fofId, new Tuple2<>(id, particlesCount));
        });

        // Each FoF's range is split among its subhalos in subhalo-id order. remainingNpart starts
        // as the FoF's particle count, and each subhalo's count is taken off it. Whatever remains
        // positive becomes a trailing range with a null subhalo id. A FoF with no subhalos
        // therefore gets one range covering all of its particles.
        JavaRDD<Tuple4<Long, Long, Long, Long>> fofs = fofOffsets.leftOuterJoin(haloParticleCounts.groupByKey()).flatMap(
                (FlatMapFunction<Tuple2<Long, Tuple2<Tuple2<Long, Long>, Optional<Iterable<Tuple2<Long, Long>>>>>, Tuple4<Long, Long, Long, Long>>) input -> {
                    Tuple2<Long, Tuple2<Tuple2<Long, Long>, Optional<Iterable<Tuple2<Long, Long>>>>> tuple = input;
                    Long fofStart = tuple._2._1._1;
                    List<Tuple4<Long, Long, Long, Long>> result = new ArrayList<>();
                    long currentOffset = fofStart;
                    Optional<Iterable<Tuple2<Long, Long>>> fofHalos = tuple._2._2;
                    long remainingNpart = tuple._2._1._2;
                    Long nextOffset = currentOffset;
                    if (fofHalos.isPresent()) {
                        List<Tuple2<Long, Long>> subhalos = FluentIterable.from(fofHalos.get()).toSortedList(
                                (a, b) -> a._1().compareTo(b._1()));
                        for (Tuple2<Long, Long> halo : subhalos) {
                            nextOffset += halo._2;
                            remainingNpart -= halo._2;
                            Tuple4<Long, Long, Long, Long> haloCounts = new Tuple4<>(tuple._1, halo._1, currentOffset, nextOffset);
                            result.add(haloCounts);
                            currentOffset = nextOffset;
                        }
                    }

                    if (remainingNpart > 0) {
                        nextOffset += remainingNpart;
                        Tuple4<Long, Long, Long, Long> haloCounts = new Tuple4<>(tuple._1, null, currentOffset, nextOffset);
                        result.add(haloCounts);
                    }

                    return result;
                });

        // Expands each half-open range into one (ordinal, (FoF id, subhalo id)) pair per ordinal,
        // so a range [100,104) becomes four pairs.
        JavaPairRDD<Long, Tuple2<Long, Long>> ordinalFofs = flatMapToPair(fofs,
                (PairFlatMapFunction<Tuple4<Long, Long, Long, Long>, Long, Tuple2<Long, Long>>) input -> {
                    Tuple4<Long, Long, Long, Long> tuple = input;
                    List<Tuple2<Long, Tuple2<Long, Long>>> particlesToFofs = new ArrayList<>();
                    for (long i = tuple._3(); i < tuple._4(); ++i) {
                        particlesToFofs.add(new Tuple2<>(i, new Tuple2<>(tuple._1(), tuple._2())));
                    }

                    return particlesToFofs;
                });

        // A left outer join keeps particles whose ordinal lies in no range; those come out with
        // null FoF and subhalo ids.
        JavaPairRDD<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>> particlesWithHalos = leftOuterJoin(particlesByOrdinal, ordinalFofs,
                particleParallelism);

        JavaRDD<Particle> result = map(particlesWithHalos, (Function< Tuple2<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>>, Particle>) input -> {
            Tuple2<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>> data = input;
            ProcessedParticle particle = data._2._1;
            // Both ids come from the matched pair: its first element is the FoF id, its second the
            // subhalo id, which is null for a trailing range.
            Long fofId = data._2._2.transform((com.google.common.base.Function<Tuple2<Long, Long>, Long>) x -> x._1).orNull();
            Long haloId = data._2._2.isPresent() ? data._2._2.get()._2 : null;
            // The spatial box index is computed from the position, the box size and the partition
            // count, all three broadcast above.
            int boxIndex = BoxUtils.calculateBoxIndex(particle.getPos_x(), particle.getPos_y(), particle.getPos_z(), boxSize.getValue(), partitionsCount.getValue());
            return new Particle(particle, fofId, haloId, boxIndex, particle.getType());
        });

        saveData(result);

        // Released only after saveData has written the result, which is the last computation that
        // reads the buckets.
        groupedFofs.unpersist();
    }

    private void processParticlesWithoutFofs(final Integer processedType) throws Exception {
        JavaRDD<GenericRowWithSchema> particles = tablesRegistrator.registerTable(outputDirectory, PARTITIONED_PARTICLES_TEMP_DIR,
                null, "type=" + processedType);
        JavaRDD<ProcessedParticle> processedParticles = tablesRegistrator.mapTable(ProcessedParticle.class, particles);

        processParticlesWithoutFofs(processedParticles);
    }

    /**
     * Handles particles that belong to no group: each gets null FoF and subhalo ids and only its
     * box index.
     */
    private void processParticlesWithoutFofs(JavaRDD<ProcessedParticle> processedParticles) throws Exception {
        final Broadcast<Double> boxSize = jsc.broadcast(this.boxSize);
        final Broadcast<Integer> partitionsCount = jsc.broadcast(this.partitionsCount);

        JavaRDD<Particle> result = map(processedParticles, (Function<ProcessedParticle, Particle>) input -> {
            ProcessedParticle particle = input;
            int boxIndex = BoxUtils.calculateBoxIndex(particle.getPos_x(), particle.getPos_y(), particle.getPos_z(), boxSize.getValue(), partitionsCount.getValue());
            return new Particle(particle, null, null, boxIndex, particle.getType());
        });

        saveData(result);
    }

    /**
     * The result goes through the shared rdds slot because saveRdd saves by table. The slot is
     * emptied right after, so the next snapshot or type starts from an empty slot.
     */
    private void saveData(JavaRDD<Particle> result) throws Exception {
        rdds.put(SparkTable.PARTICLE, result);
        saveRdd(SparkTable.PARTICLE, SaveMode.Append);
        rdds.put(SparkTable.PARTICLE, null);
    }

    /**
     * Maps each column name to its position. getFieldIndex returns an option, and get() cannot
     * fail here because only names taken from the same schema are looked up.
     */
    private Map<String, Integer> getIndexes(StructType schema) {
        Map<String, Integer> fieldIndexes = new HashMap<>();
        for (String fieldName : schema.fieldNames()) {
            fieldIndexes.put(fieldName, (Integer) schema.getFieldIndex(fieldName).get());
        }
        return fieldIndexes;
    }

    /**
     * Builds the simulation table rows. Particle counts per type are summed over every file of
     * every snapshot, masses are taken from the first metadata record, and these are combined with
     * the fields read from the existing simulation table. The result is left in the SIMULATION
     * slot for saveRdds.
     */
    private void processSimulation(JavaRDD<GadgetSnapshotFileMetadata> snapshots) throws IOException {

        // first() fails on an empty metadata RDD, so at least one snapshot file record is
        // required.
        int size = snapshots.first().getNpart().size();
        AggregatedSnapshotMetadata aggregatedSnapshotMetadata = new AggregatedSnapshotMetadata();

        // Six separate passes, one per type count, each starting from 0 and adding partial sums
        // across partitions.
        Long npartTotal_a = snapshots.aggregate(0L, (Function2<Long, GadgetSnapshotFileMetadata, Long>) (subSum, snap) -> snap.getNpart_a() + subSum,
                (Function2<Long, Long, Long>) (left, right) -> left + right);
        Long npartTotal_b = snapshots.aggregate(0L, (Function2<Long, GadgetSnapshotFileMetadata, Long>) (subSum, snap) -> snap.getNpart_b() + subSum,
                (Function2<Long, Long, Long>) (left, right) -> left + right);
        Long npartTotal_c = snapshots.aggregate(0L, (Function2<Long, GadgetSnapshotFileMetadata, Long>) (subSum, snap) -> snap.getNpart_c() + subSum,
                (Function2<Long, Long, Long>) (left, right) -> left + right);
        Long npartTotal_d = snapshots.aggregate(0L, (Function2<Long, GadgetSnapshotFileMetadata, Long>) (subSum, snap) -> snap.getNpart_d() + subSum,
                (Function2<Long, Long, Long>) (left, right) -> left + right);
        Long npartTotal_e = snapshots.aggregate(0L, (Function2<Long, GadgetSnapshotFileMetadata, Long>) (subSum, snap) -> snap.getNpart_e() + subSum,
                (Function2<Long, Long, Long>) (left, right) -> left + right);
        Long npartTotal_f = snapshots.aggregate(0L, (Function2<Long, GadgetSnapshotFileMetadata, Long>) (subSum, snap) -> snap.getNpart_f() + subSum,
                (Function2<Long, Long, Long>) (left, right) -> left + right);
        GadgetSnapshotFileMetadata sample = snapshots.first();

        aggregatedSnapshotMetadata.setNpartType(new Long[]{npartTotal_a, npartTotal_b, npartTotal_c, npartTotal_d, npartTotal_e, npartTotal_f});
        // The mass array is sized from the first record's count list and taken from that record
        // only.
        aggregatedSnapshotMetadata.setMassType(snapshots.first().getMass().toArray(new Double[size]));

        final Broadcast<AggregatedSnapshotMetadata> broadcast = jsc.broadcast(aggregatedSnapshotMetadata);

        JavaRDD<GenericRowWithSchema> simulationRow = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.SIMULATION.getName());

        // Copies only the recognised column names into the row data by position. Any other column
        // is ignored, and a missing one leaves its field unset.
        JavaRDD<SimulationRowData> simulationData = map(simulationRow, (Function<GenericRowWithSchema, SimulationRowData>) input -> {
            GenericRowWithSchema row = input;
            StructField[] fields = row.schema().fields();
            SimulationRowData data = new SimulationRowData();

            for (int i = 0; i < fields.length; i++) {
                StructField field = fields[i];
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
                    case "n_fof":
                        data.setN_fof(row.getLong(i));
                        break;
                    case "n_sub":
                        data.setN_sub(row.getLong(i));
                        break;
                }
            }

            return data;
        });

        // sample is captured in the closure, and the aggregated counts are read from the
        // broadcast.
        JavaRDD<?> processedRdd = map(simulationData,
                (Function<SimulationRowData, Simulation>) input -> new Simulation(input, sample, broadcast.getValue()));

        rdds.put(SparkTable.SIMULATION, processedRdd);
    }

    public JavaSparkContext getJsc() {
        return jsc;
    }

    /**
     * Main method for running the task.
     *
     * @param args [0] root snapshot path, [1] output path, [2] box side length, [3] partitions count
     */
    public static void main(String[] args) throws Exception {
        // Expected arguments, in order: root input path, output path, box side length and number
        // of partitions; no check is made on their count.
        Path rootPath = new Path(args[0]);
        Path outputPath = new Path(args[1]);
        double boxSize = Double.valueOf(args[2]);
        int partitionsCount = Integer.valueOf(args[3]);
        SparkConf sparkConf = new SparkConf();
        ProcessParticles processParticles = new ProcessParticles(rootPath, outputPath, boxSize, partitionsCount, sparkConf);
        try {
            processParticles.startTask();
        } finally {
            // The Spark context is stopped even when startTask throws.
            processParticles.getJsc().stop();
        }
    }

    /**
     * Gives the base class every SparkTable constant as the set of tables this job handles.
     */
    @Override
    protected SparkTableBase<?>[] getSparkTables() {
        return SparkTable.values();
    }

}
