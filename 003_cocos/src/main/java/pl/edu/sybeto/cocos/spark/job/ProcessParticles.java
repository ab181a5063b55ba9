/*
 * Turns raw Gadget particle rows into output particle records tagged with their FOF group, subhalo
 * and spatial box index, one snapshot at a time, then builds the simulation summary table.
 * startTask drives the run: it may resume from a checkpoint file, calls processParticlesSnapshot
 * for each snapshot number, and afterwards builds the simulation rows, saves them and tidies the
 * output directory. Per snapshot, each particle's type is derived from per-file particle counts;
 * FOF and subhalo particle counts are then laid out as contiguous ordinal ranges and joined to
 * particles by ordinal. Particle results pass through the shared rdds map and are appended to the
 * particle table by saveData.
 */
package pl.edu.sybeto.cocos.spark.job;

import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;

import java.io.IOException;
import java.io.Serializable;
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
     * Length of every per-type count array here and the number of npart_type_N columns read from
     * the FOF and subhalo rows (N from 0 to 5).
     */
    private static final int PARTICLE_TYPES_COUNT = 6;
    /**
     * Directory under the output path where a snapshot's processed particles are staged,
     * partitioned by type; startTask deletes it once all snapshots are done.
     */
    private static final String PARTITIONED_PARTICLES_TEMP_DIR = "partitionedParticles";
    private static final long serialVersionUID = -6069305744873068035L;

    public ProcessParticles(Path rootPath, Path outputDirectory, double boxSize, int partitionsCount, SparkConf sparkConf) throws Exception {
        super(rootPath, outputDirectory, boxSize, partitionsCount, sparkConf);
    }

    /**
     * Runs the whole job; the order matters because the particle loop reads the raw snapshot
     * metadata from rdds before that entry is replaced with processed metadata further down.
     */
    public void startTask() throws Exception {
        final int jobId = jsc.getConf().getInt("spark.jobId", -1);
        // A checkpoint file exists only when spark.jobId is configured; it holds the number of the
        // last snapshot whose particles were fully written.
        Path jobIdPath = jobId != -1 ? new Path("/tmp/" + jobId + ".snapshot") : null;

        final JavaRDD<GadgetSnapshotFileMetadata> snapshots = (JavaRDD<GadgetSnapshotFileMetadata>) rdds.get(SparkTable.SNAPSHOT_FILEMETADATA);

        // Highest snapshot number over all file metadata; the zero start value means an empty RDD
        // yields 0.
        Long maxSnapshot = (Long) snapshots.aggregate(0L, (Function2 & Serializable) (current, snapshot) -> Math.max((Long) current, ((GadgetSnapshotFileMetadata) snapshot).getSnapshotNumber()),
                (Function2 & Serializable) (a, b) -> Math.max((Long) a, (Long) b));
        int startSnapshot = 0;
        if (jobIdPath != null && fileSystem.exists(jobIdPath)) {
            try (FSDataInputStream input = fileSystem.open(jobIdPath)) {
                // Resume after the last finished snapshot, e.g. a stored 4 makes the loop start at
                // 5.
                startSnapshot = input.readInt() + 1;
                // The interrupted snapshot may have partly appended output, so its partition and
                // any leftover _temporary directory are removed before it is redone.
                shell.run(new String[]{"-rm", "-r", outputDirectory.toUri().getPath() + "/" + SparkTable.PARTICLE.getResultTable() + "/snapshot_id=" + startSnapshot});
                shell.run(new String[]{"-rm", "-r", outputDirectory.toUri().getPath() + "/" + SparkTable.PARTICLE.getResultTable() + "/_temporary"});
            }
        } else {
            // A fresh run clears the whole particle table, since every snapshot is later written
            // with SaveMode.Append.
            shell.run(new String[]{"-rm", "-r", outputDirectory.toUri().getPath() + "/" + SparkTable.PARTICLE.getResultTable()});
        }

        for (; startSnapshot <= maxSnapshot; startSnapshot++) {
            processParticlesSnapshot(startSnapshot);
            if (jobIdPath != null) {
                // create overwrites the checkpoint, so it always holds just the latest completed
                // snapshot, written only after that snapshot's data is saved.
                try (FSDataOutputStream output = fileSystem.create(jobIdPath)) {
                    output.writeInt(startSnapshot);
                }
            }
        }

        // Clears the particle entry before the final saveRdds, as particles were already appended
        // per snapshot.
        rdds.put(SparkTable.PARTICLE, null);

        rdds.put(SparkTable.SNAPSHOT_FILEMETADATA, map(snapshots, (Function<GadgetSnapshotFileMetadata, ProcessedSnapshotFileMetadata> & Serializable) snapshot -> new ProcessedSnapshotFileMetadata(snapshot)));

        // Uses the unprocessed snapshot metadata captured at the start, not the replacement just
        // put into rdds.
        processSimulation(snapshots);

        saveRdds();

        shell.run(new String[]{"-rm", "-r", outputDirectory.toUri().getPath() + "/" + PARTITIONED_PARTICLES_TEMP_DIR});

        // The simulation rows are first written under the result table name and then moved to that
        // name with every "Temp" removed.
        String sourceDir = outputDirectory.toUri().getPath() + "/" + SparkTable.SIMULATION.getResultTable();
        String targetDir = outputDirectory.toUri().getPath() + "/" + SparkTable.SIMULATION.getResultTable().replace("Temp", "");

        //move simulation from temp directory to simulation directory
        shell.run(new String[]{"-rm", "-r", targetDir});
        shell.run(new String[]{"-mv", sourceDir, targetDir});
        //give write rights to all result files
        shell.run(new String[]{"-chmod", "-R", "a+rw", outputDirectory.toUri().getPath()});
    }

    /**
     * Processes one snapshot: it reads this snapshot's FOF and subhalo rows and particles, assigns
     * each particle a type and per-type start offset, then routes particles to the FOF-aware or
     * plain path depending on which data exist.
     */
    private void processParticlesSnapshot(long snapshotId) throws Exception {
        JavaRDD<GenericRowWithSchema> fofData = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.FOF.getName(),
                Arrays.asList("snapshot_id", "fof_id", "npart_type_0", "npart_type_1", "npart_type_2", "npart_type_3", "npart_type_4", "npart_type_5"),
                "snapshot_id=" + snapshotId);

        JavaRDD<GenericRowWithSchema> haloData = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.SUBHALO.getName(),
                Arrays.asList("snapshot_id", "subhalo_id", "fof_id", "npart_type_0", "npart_type_1", "npart_type_2", "npart_type_3", "npart_type_4", "npart_type_5"),
                "snapshot_id=" + snapshotId);

        Broadcast<Long> snapshotIdValue = jsc.broadcast(snapshotId);
        JavaRDD<GadgetSnapshotFileMetadata> snapshotsFileMetadata = (JavaRDD<GadgetSnapshotFileMetadata>) rdds.get(SparkTable.SNAPSHOT_FILEMETADATA);
        snapshotsFileMetadata = snapshotsFileMetadata.filter((Function<GadgetSnapshotFileMetadata, Boolean> & Serializable) input -> snapshotIdValue.getValue().equals(input.getSnapshotNumber()));
        // Pairs each file id of this snapshot with its per-type particle counts.
        JavaPairRDD<Long, Long[]> fileCounts = mapToPair(snapshotsFileMetadata, (PairFunction<GadgetSnapshotFileMetadata, Long, Long[]> & Serializable) input -> {
            GadgetSnapshotFileMetadata snapshot = (GadgetSnapshotFileMetadata) input;
            return new Tuple2<Long, Long[]>(snapshot.getFileId(), snapshot.getNpart().toArray(new Long[PARTICLE_TYPES_COUNT]));
        });
        final long[] offsets = new long[PARTICLE_TYPES_COUNT];
        Map<Long, FileNPartInfo> fileStartMap = new HashMap<>();
        // Sorting by file id gives each file the running totals of all lower-numbered files: with
        // file 0 counts [10,5,...] and file 1 counts [3,2,...], file 0 gets offsets [0,0,...] and
        // file 1 gets [10,5,...]; afterwards offsets holds the snapshot totals [13,7,...].
        for (Tuple2<Long, Long[]> fileCount : fileCounts.sortByKey().collect()) {
            // The clone is required because offsets keeps changing; without it every file would
            // share the final totals.
            fileStartMap.put(fileCount._1(), new FileNPartInfo(offsets.clone(), fileCount._2()));
            for (int i = 0; i < PARTICLE_TYPES_COUNT; i++) {
                offsets[i] += fileCount._2()[i];
            }
        }
        Broadcast<Map<Long, FileNPartInfo>> fileStartMapBroadcast = jsc.broadcast(fileStartMap);

        JavaRDD<GenericRowWithSchema> particleRows = tablesRegistrator.registerTable(inputDirectory, InputTable.PARTICLE.getTableName(),
                null, "snapshotId=" + snapshotId);

        final JavaRDD<GadgetParticle> particles = tablesRegistrator.mapTable(SparkTable.PARTICLE, particleRows);

        // A snapshot with no particle rows writes nothing at all.
        if (!particles.isEmpty()) {
            JavaRDD<ProcessedParticle> processedParticles = particles.map((Function<GadgetParticle, ProcessedParticle> & Serializable) input -> {
                GadgetParticle particle = (GadgetParticle) input;

                Map<Long, FileNPartInfo> currentStartMap = fileStartMapBroadcast.getValue();
                FileNPartInfo fileNPartInfo = currentStartMap.get(particle.getFileId());
                // Within a file particles are stored type by type, so the ordinal is walked
                // through the type counts: with counts [10,5,0,...] and file ordinal 12, 12 is not
                // below 10, so it becomes 2 with type 1, and 2 < 5 stops the loop at type 1.
                Long[] types = fileNPartInfo.getTypes();
                Long fileOrd = particle.getFileOrdinal();
                Integer type = 0;
                for (Long nPartType : types) {
                    if (fileOrd < nPartType) {
                        break;
                    }
                    fileOrd -= nPartType;
                    type++;
                }
                // The particle gets the offset of its type within this file, taken from the
                // cumulative table built on the driver.
                Long startValue = fileNPartInfo.getOffsets()[type];
                ProcessedParticle processedParticle = new ProcessedParticle(particle, startValue, type);

                return processedParticle;
            });

            if (!fofData.isEmpty()) {
                // offsets now holds per-type totals, so this counts the types present in the
                // snapshot and remembers the last one found.
                int particleTypesCount = 0;
                int particleType = -1;
                for (int i = 0; i < PARTICLE_TYPES_COUNT; i++) {
                    if (offsets[i] > 0) {
                        particleTypesCount++;
                        particleType = i;
                    }
                }

                // With several types present, particles are staged on disk by type and each type
                // is processed separately; with a single type the in-memory RDD is passed
                // directly.
                if (particleTypesCount > 1) {
                    // FOF and subhalo rows are reused for every type, so they are persisted to
                    // avoid rereading them each time.
                    fofData = fofData.persist(StorageLevel.MEMORY_AND_DISK());
                    haloData = haloData.persist(StorageLevel.MEMORY_AND_DISK());

                    DataFrame processedParticlesFrame = sqlContext.createDataFrame(processedParticles, ProcessedParticle.class);
                    // Overwrite replaces the staging left by the previous snapshot, partitioned by
                    // the type column that the per-type readers filter on.
                    saveDataFrame(processedParticlesFrame, PARTITIONED_PARTICLES_TEMP_DIR, new String[] {"type"}, SaveMode.Overwrite);

                    final Map<String, Integer> fofFieldIndexes = getIndexes(((GenericRowWithSchema) fofData.first()).schema());
                    Broadcast<Map<String, Integer>> fofIndexes = jsc.broadcast(fofFieldIndexes);

                    // Sums each npart_type_N column over all FOF rows; the accumulator arrays are
                    // updated in place, which Spark's aggregate allows since each partition starts
                    // from its own copy of the zero value.
                    long[] fofCounts = fofData.aggregate(new long[PARTICLE_TYPES_COUNT],
                            (Function2<long[], GenericRowWithSchema, long[]> & Serializable) (long[] accumulated, GenericRowWithSchema row) -> {
                                long[] count = accumulated;
                                GenericRowWithSchema fof = (GenericRowWithSchema) row;
                                for (int i = 0; i < PARTICLE_TYPES_COUNT; i++) {
                                    count[i] += fof.getLong(fofIndexes.getValue().get("npart_type_" + i));
                                }
                                return count;
                            },
                            (Function2<long[], long[], long[]> & Serializable) (a, b) -> {
                                long[] left = a, right = b;
                                for (int i = 0; i < PARTICLE_TYPES_COUNT; i++) {
                                    left[i] += right[i];
                                }
                                return left;
                            });

                    for (int i = 0; i < PARTICLE_TYPES_COUNT; i++) {
                        // Types that no FOF contains skip the join entirely and get null FOF and
                        // subhalo ids.
                        if (fofCounts[i] > 0) {
                            processParticlesWithFofs(fofData, haloData, i);
                        } else {
                            processParticlesWithoutFofs(i);
                        }
                    }
                    haloData.unpersist();
                    fofData.unpersist();
                } else {
                    processParticlesWithFofs(fofData, haloData, processedParticles, particleType);
                }
            } else {
                processParticlesWithoutFofs(processedParticles);
            }
        }
    }

    /**
     * Reloads one type's staged particles from the temporary partition and hands them to the
     * join-based overload.
     */
    private void processParticlesWithFofs(JavaRDD<GenericRowWithSchema> fofData, final JavaRDD<GenericRowWithSchema> haloData, final Integer processedType) throws Exception {
        JavaRDD<GenericRowWithSchema> particles = tablesRegistrator.registerTable(outputDirectory, PARTITIONED_PARTICLES_TEMP_DIR,
                null, "type=" + processedType);
        final JavaRDD<ProcessedParticle> processedParticles = tablesRegistrator.mapTable(ProcessedParticle.class, particles);

        processParticlesWithFofs(fofData, haloData, processedParticles, processedType);
    }

    /**
     * Assigns FOF and subhalo ids to particles of one type: each FOF, in id order, owns a
     * contiguous range of ordinals sized by its particle count, split first into its subhalos in
     * id order and then a remainder without subhalo, and particles are matched to those ranges by
     * ordinal.
     */
    private void processParticlesWithFofs(JavaRDD<GenericRowWithSchema> fofData, final JavaRDD<GenericRowWithSchema> haloData, JavaRDD<ProcessedParticle> processedParticles, final Integer processedType) throws Exception {
        int particleParallelism = tablesRegistrator.getParallelism(SparkTable.PARTICLE);

        Broadcast<Double> boxSize = jsc.broadcast(this.boxSize);
        Broadcast<Integer> partitionsCount = jsc.broadcast(this.partitionsCount);

        // Needed on the direct path, where the RDD still holds every type; on the staged path it
        // is already a single type.
        JavaRDD<ProcessedParticle> filteredParticles = filter(processedParticles, (Function<ProcessedParticle, Boolean> & Serializable) input -> input.getType().equals(processedType));
        JavaPairRDD<Long, ProcessedParticle> particlesByOrdinal = keyBy(filteredParticles, (Function<ProcessedParticle, Long> & Serializable) input -> input.getOrdinal(), "id");

        final Map<String, Integer> fofFieldIndexes = getIndexes(((GenericRowWithSchema) fofData.first()).schema());
        Broadcast<Map<String, Integer>> fofIndexes = jsc.broadcast(fofFieldIndexes);

        // Keys each FOF by id with its particle count for the type being processed.
        JavaPairRDD<Long, Long> fofParticleCounts = mapToPair(fofData, (PairFunction<GenericRowWithSchema, Long, Long> & Serializable) input -> {
            final GenericRowWithSchema fof = (GenericRowWithSchema) input;
            Long id = fof.getLong(fofIndexes.getValue().get("fof_id"));
            Long particlesCount = fof.getLong(fofIndexes.getValue().get("npart_type_" + processedType));
            return new Tuple2<>(id, particlesCount);
        });

        // Buckets FOFs by truncated id arithmetic so ranges can be assigned per bucket without
        // bringing every FOF to the driver: id 12345 gives 12345 / 5000 = 2.469, so bucket 2.
        JavaPairRDD<Long, Iterable<Tuple2<Long, Long>>> groupedFofs = fofParticleCounts.groupBy((Function<Tuple2<Long, Long>, Long> & Serializable) input -> (long) (input._1() % 1e12 / 5000));
        // Persisted because it feeds both the bucket sums and the per-FOF offset pass.
        groupedFofs = groupedFofs.persist(StorageLevel.MEMORY_AND_DISK());

        JavaPairRDD<Long, Long> groups = groupedFofs.mapValues((Function<Iterable<Tuple2<Long, Long>>, Long> & Serializable) input -> {
            long count = 0;
            for (Tuple2<Long, Long> fof : input) {
                count += fof._2;
            }
            return count;
        });

        Map<Long, Long> groupStart = new HashMap<>();
        long sumCount = 0;
        // Prefix sums over buckets in key order: buckets 0 and 1 with 30 and 20 particles start at
        // 0 and 30.
        for (Tuple2<Long, Long> groupCount : groups.sortByKey().collect()) {
            groupStart.put(groupCount._1(), sumCount);
            sumCount += groupCount._2();
        }

        Broadcast<Map<Long, Long>> groupStartBroadcast = jsc.broadcast(groupStart);

        JavaPairRDD<Long, Tuple2<Long, Long>> fofOffsets = groupedFofs.flatMapToPair((PairFlatMapFunction<Tuple2<Long, Iterable<Tuple2<Long, Long>>>, Long, Tuple2<Long, Long>> & Serializable) input -> {
            List<Tuple2<Long, Tuple2<Long, Long>>> localFofOffsets = new ArrayList<>();
            Tuple2<Long, Iterable<Tuple2<Long, Long>>> fofGroup = input;
            long fofOffset = groupStartBroadcast.getValue().get(fofGroup._1);
            // Within a bucket FOFs are sorted by id and given consecutive ranges: starting at 0,
            // FOF 1 with 10 particles gets (0,10) and FOF 2 with 20 gets (10,20), as (start,
            // count) pairs.
            List<Tuple2<Long, Long>> sortedGroups = FluentIterable.from(fofGroup._2()).toSortedList((a, b) -> a._1().compareTo(b._1()));
            for (Tuple2<Long, Long> fof : sortedGroups) {
                localFofOffsets.add(new Tuple2<>(fof._1, new Tuple2<>(fofOffset, fof._2)));
                fofOffset += fof._2;
            }
            return localFofOffsets;
        });

        // With no subhalos the index map stays empty; mapping the empty RDD below never looks up a
        // field.
        Map<String, Integer> haloFieldIndexes = haloData.isEmpty() ? new HashMap<>() : getIndexes(((GenericRowWithSchema) haloData.first()).schema());
        Broadcast<Map<String, Integer>> haloIndexes = jsc.broadcast(haloFieldIndexes);

        // Keys each subhalo by its parent FOF id, carrying its own id and its particle count for
        // this type.
        JavaPairRDD<Long, Tuple2<Long, Long>> haloParticleCounts = mapToPair(haloData, (PairFunction<GenericRowWithSchema, Long, Tuple2<Long, Long>> & Serializable) input -> {
            GenericRowWithSchema row = (GenericRowWithSchema) input;
            Long id = row.getLong(haloIndexes.getValue().get("subhalo_id"));
            Long fofId = row.getLong(haloIndexes.getValue().get("fof_id"));
            Long particlesCount = row.getLong(haloIndexes.getValue().get("npart_type_" + processedType));
            return new Tuple2<>(fofId, new Tuple2<>(id, particlesCount));
        });

        // The left outer join keeps FOFs that have no subhalos.
        JavaRDD<Tuple4<Long, Long, Long, Long>> fofs = fofOffsets.leftOuterJoin(haloParticleCounts.groupByKey())
                .flatMap((FlatMapFunction<Tuple2<Long, Tuple2<Tuple2<Long, Long>, Optional<Iterable<Tuple2<Long, Long>>>>>, Tuple4<Long, Long, Long, Long>> & Serializable) input -> {
                    Tuple2<Long, Tuple2<Tuple2<Long, Long>, Optional<Iterable<Tuple2<Long, Long>>>>> tuple = input;

                    Long fofStart = tuple._2()._1()._1();
                    List<Tuple4<Long, Long, Long, Long>> result = new ArrayList<>();
                    // Example: a FOF starting at 100 with 50 particles and subhalos (7,20) and
                    // (9,10) yields ranges [100,120) for subhalo 7, [120,130) for subhalo 9 and
                    // [130,150) with a null subhalo.
                    long currentOffset = fofStart;
                    Optional<Iterable<Tuple2<Long, Long>>> fofHalos = tuple._2()._2();
                    long remainingNpart = tuple._2()._1()._2();
                    Long nextOffset = currentOffset;
                    if (fofHalos.isPresent()) {
                        List<Tuple2<Long, Long>> subhalos = FluentIterable.from(fofHalos.get())
                                .toSortedList((a, b) -> a._1().compareTo(b._1()));
                        for (Tuple2<Long, Long> halo : subhalos) {
                            nextOffset += halo._2;
                            remainingNpart -= halo._2;
                            Tuple4<Long, Long, Long, Long> haloCounts = new Tuple4<>(tuple._1, halo._1, currentOffset, nextOffset);
                            result.add(haloCounts);
                            currentOffset = nextOffset;
                        }
                    }
                    // The remainder range is emitted only when the subhalos do not cover all the
                    // FOF's particles.
                    if (remainingNpart > 0) {
                        nextOffset += remainingNpart;
                        Tuple4<Long, Long, Long, Long> haloCounts = new Tuple4<>(tuple._1, null, currentOffset, nextOffset);
                        result.add(haloCounts);
                    }

                    return result;
                });

        JavaPairRDD<Long, Tuple2<Long, Long>> ordinalFofs = flatMapToPair(fofs, (PairFlatMapFunction<Tuple4<Long, Long, Long, Long>, Long, Tuple2<Long, Long>> & Serializable) input -> {
            Tuple4<Long, Long, Long, Long> tuple = (Tuple4<Long, Long, Long, Long>) input;

            List<Tuple2<Long, Tuple2<Long, Long>>> particlesToFofs = new ArrayList<>();

            // Expands each range into one pair per ordinal, so this RDD has one element per
            // particle the FOFs account for.
            for (long i = tuple._3(); i < tuple._4(); i++) {
                particlesToFofs.add(new Tuple2<>(i, new Tuple2<>(tuple._1(), tuple._2())));
            }
            return particlesToFofs;
        });

        // Left outer join keeps particles whose ordinal lies in no range; they end with null FOF
        // and subhalo ids.
        JavaPairRDD<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>> particlesWithHalos =
                leftOuterJoin(particlesByOrdinal, ordinalFofs, particleParallelism);

        JavaRDD<Particle> result = map(particlesWithHalos, (Function<Tuple2<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>>, Particle> & Serializable) input -> {
            Tuple2<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>> data = (Tuple2<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>>) input;
            ProcessedParticle particle = data._2()._1();
            Long fofId = data._2()._2().transform((com.google.common.base.Function<Tuple2<Long, Long>, Long>) x -> x._1).orNull();
            // The joined value is (fofId, subhaloId), so the second element is the subhalo id,
            // itself null for a remainder range.
            Long haloId = data._2()._2().isPresent() ? data._2()._2().get()._2() : null;
            // The box index comes from the particle position, the box size and the partitions
            // count, all broadcast from this job.
            int boxIndex = BoxUtils.calculateBoxIndex(particle.getPos_x(), particle.getPos_y(), particle.getPos_z(), boxSize.getValue(), partitionsCount.getValue());

            return new Particle(particle, fofId, haloId, boxIndex, particle.getType());
        });
        saveData(result);

        // Released only after saveData, whose save is what runs the jobs that read the persisted
        // groups.
        groupedFofs.unpersist();
    }

    /**
     * Reloads one type's staged particles and writes them without FOF or subhalo ids.
     */
    private void processParticlesWithoutFofs(final Integer processedType) throws Exception {
        JavaRDD<GenericRowWithSchema> particles = tablesRegistrator.registerTable(outputDirectory, PARTITIONED_PARTICLES_TEMP_DIR,
                null, "type=" + processedType);
        final JavaRDD<ProcessedParticle> processedParticles = tablesRegistrator.mapTable(ProcessedParticle.class, particles);
        processParticlesWithoutFofs(processedParticles);
    }

    /**
     * Writes particles with null FOF and subhalo ids, computing only their box index.
     */
    private void processParticlesWithoutFofs(JavaRDD<ProcessedParticle> processedParticles) throws Exception {
        Broadcast<Double> boxSize = jsc.broadcast(this.boxSize);
        Broadcast<Integer> partitionsCount = jsc.broadcast(this.partitionsCount);

        JavaRDD<Particle> result = map(processedParticles, (Function<ProcessedParticle, Particle> & Serializable) input -> {
            ProcessedParticle particle = input;
            int boxIndex = BoxUtils.calculateBoxIndex(particle.getPos_x(), particle.getPos_y(), particle.getPos_z(), boxSize.getValue(), partitionsCount.getValue());

            return new Particle(particle, null, null, boxIndex, particle.getType());
        });

        saveData(result);
    }

    /**
     * Stores the result in the shared map so saveRdd can append it to the particle table, then
     * clears the entry again.
     */
    private void saveData(JavaRDD<Particle> result) throws Exception {
        rdds.put(SparkTable.PARTICLE, result);
        saveRdd(SparkTable.PARTICLE, SaveMode.Append);
        rdds.put(SparkTable.PARTICLE, null);
    }

    /**
     * Builds a field name to position map from a row schema so the lambdas can read columns by
     * name through a broadcast.
     */
    private Map<String, Integer> getIndexes(StructType schema) {
        Map<String, Integer> fieldIndexes = new HashMap<>();
        for (String fieldName : schema.fieldNames()) {
            fieldIndexes.put(fieldName, (Integer) schema.getFieldIndex(fieldName).get());
        }
        return fieldIndexes;
    }

    /**
     * Builds the simulation rows from the simulation table plus totals over every snapshot file
     * and stores them in rdds for saveRdds; it writes nothing itself.
     */
    private void processSimulation(JavaRDD<GadgetSnapshotFileMetadata> snapshots) throws IOException {
        int size = snapshots.first().getNpart().size();
        final AggregatedSnapshotMetadata aggregatedSnapshotMetadata = new AggregatedSnapshotMetadata();

        // Each of these six aggregates is a separate Spark job that sums one per-type count over
        // all snapshot files of all snapshots.
        Long npartTotal_a = (Long) snapshots.aggregate(0L, (Function2 & Serializable) (subSum, snap) -> ((GadgetSnapshotFileMetadata) snap).getNpart_a() + (Long) subSum,
                (Function2 & Serializable) (a, b) -> (Long) a + (Long) b);
        Long npartTotal_b = (Long) snapshots.aggregate(0L, (Function2 & Serializable) (subSum, snap) -> ((GadgetSnapshotFileMetadata) snap).getNpart_b() + (Long) subSum,
                (Function2 & Serializable) (a, b) -> (Long) a + (Long) b);
        Long npartTotal_c = (Long) snapshots.aggregate(0L, (Function2 & Serializable) (subSum, snap) -> ((GadgetSnapshotFileMetadata) snap).getNpart_c() + (Long) subSum,
                (Function2 & Serializable) (a, b) -> (Long) a + (Long) b);
        Long npartTotal_d = (Long) snapshots.aggregate(0L, (Function2 & Serializable) (subSum, snap) -> ((GadgetSnapshotFileMetadata) snap).getNpart_d() + (Long) subSum,
                (Function2 & Serializable) (a, b) -> (Long) a + (Long) b);
        Long npartTotal_e = (Long) snapshots.aggregate(0L, (Function2 & Serializable) (subSum, snap) -> ((GadgetSnapshotFileMetadata) snap).getNpart_e() + (Long) subSum,
                (Function2 & Serializable) (a, b) -> (Long) a + (Long) b);
        Long npartTotal_f = (Long) snapshots.aggregate(0L, (Function2 & Serializable) (subSum, snap) -> ((GadgetSnapshotFileMetadata) snap).getNpart_f() + (Long) subSum,
                (Function2 & Serializable) (a, b) -> (Long) a + (Long) b);

        // Mass values and the sample passed to every Simulation come only from the first metadata
        // element.
        final GadgetSnapshotFileMetadata sample = snapshots.first();

        aggregatedSnapshotMetadata.setNpartType(new Long[]{npartTotal_a, npartTotal_b, npartTotal_c, npartTotal_d, npartTotal_e, npartTotal_f});
        aggregatedSnapshotMetadata.setMassType(snapshots.first().getMass().toArray(new Double[size]));

        Broadcast<AggregatedSnapshotMetadata> broadcast = jsc.broadcast(aggregatedSnapshotMetadata);

        JavaRDD<GenericRowWithSchema> simulationRow = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.SIMULATION.getName());

        JavaRDD<SimulationRowData> simulationData = map(simulationRow, (Function<GenericRowWithSchema, SimulationRowData> & Serializable) input -> {
            final GenericRowWithSchema row = (GenericRowWithSchema) input;
            final StructField[] fields = row.schema().fields();
            SimulationRowData data = new SimulationRowData();
            for (int i = 0; i < fields.length; i++) {
                StructField field = fields[i];
                // Fields are matched by name, so column order does not matter; unknown columns are
                // ignored and missing ones leave the setters uncalled.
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

        // Each simulation row is combined with the first snapshot's metadata and the aggregated
        // counts.
        JavaRDD<?> processedRdd = map(simulationData, (Function<SimulationRowData, ?> & Serializable) input ->
                new Simulation(input, sample, broadcast.getValue()));

        rdds.put(SparkTable.SIMULATION, processedRdd);
    }

    public JavaSparkContext getJsc() {
        return jsc;
    }

    /**
     * Arguments in order: root path, output path, box size, partitions count; the Spark context is
     * stopped even when the task throws.
     */
    public static void main(String[] args) throws Exception {
        Path rootPath = new Path(args[0]);
        Path outputPath = new Path(args[1]);
        double boxSize = Double.valueOf(args[2]);
        int partitionsCount = Integer.valueOf(args[3]);

        SparkConf sparkConf = new SparkConf();
        ProcessParticles processParticles = new ProcessParticles(rootPath, outputPath, boxSize, partitionsCount, sparkConf);
        try {
            processParticles.startTask();
        } finally {
            processParticles.getJsc().stop();
        }
    }

    /**
     * Gives the base class every SparkTable constant.
     */
    @Override
    protected SparkTableBase<?>[] getSparkTables() {
        return SparkTable.values();
    }
}
