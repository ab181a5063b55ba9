/*
 * Runs a Spark job that tags simulation particles with FOF and subhalo membership one snapshot at
 * a time, appends them to the particle result table, and then builds the simulation summary table.
 * startTask loops from the first unfinished snapshot up to the highest snapshot number, and it can
 * record progress in a checkpoint file so that a rerun with the same spark.jobId resumes. For each
 * snapshot, particles are built with their file's starting offset and keyed by ordinal. FOFs and
 * their subhalos are laid out as consecutive ordinal ranges and joined to the particles by
 * ordinal. The inherited rdds map is the shared state: saveData puts one snapshot's particles
 * under PARTICLE for an append, and processSimulation fills SIMULATION for the final saveRdds.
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
import pl.edu.sybeto.cocos.imports.model.utils.BoxUtils;
import pl.edu.sybeto.cocos.spark.job.model.AggregatedSnapshotMetadata;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedParticle;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedSnapshotFileMetadata;
import pl.edu.sybeto.cocos.spark.job.model.SimulationRowData;
import pl.edu.sybeto.cocos.spark.job.model.output.Particle;
import pl.edu.sybeto.cocos.spark.job.model.output.Simulation;

import scala.Tuple2;
import scala.Tuple4;

/**
 * Generate particles data
 */
public class ProcessParticles extends ProcessBase {
    
    private static final long serialVersionUID = -6069305744873068035L;

    /**
     * All setup, including the Spark context, file system and table registration used below,
     * happens in the ProcessBase constructor.
     */
    public ProcessParticles(Path rootPath, Path outputDirectory, double boxSize, int partitionsCount, SparkConf sparkConf) throws Exception {
        super(rootPath, outputDirectory, boxSize, partitionsCount, sparkConf);
    }

    /**
     * Process particles
     * @throws Exception 
     */
    @Override
    public void startTask() throws Exception {
        // A jobId of -1 (the setting is absent) means no checkpoint file, so every run starts from
        // snapshot 0 with a fresh particle table.
        int jobId = jsc.getConf().getInt("spark.jobId", -1);
        Path jobIdPath = jobId != -1 ? new Path("/tmp/"+jobId+".snapshot") : null;
        JavaRDD<GadgetSnapshotFileMetadata> snapshots = rdds.get(SparkTable.SNAPSHOT_FILEMETADATA);
        // Highest snapshot number over all file metadata. On an empty RDD the zero value 0 comes
        // back, so the loop still visits snapshot 0.
        Long maxSnapshot = snapshots.aggregate(0L,(Long current, GadgetSnapshotFileMetadata s) -> Math.max(current, s.getSnapshotNumber()), (a,b) -> Math.max(a, b));
        int startSnapshot = 0;
        if (jobIdPath!=null && fileSystem.exists(jobIdPath)) {
            // resume after the last completed snapshot, dropping its partial output
            try (FSDataInputStream input = fileSystem.open(jobIdPath)) {
                // The checkpoint holds the last finished snapshot. If it holds 4, work restarts at
                // 5, and the partition directory for 5 plus the writer's _temporary directory are
                // removed first, because an append left halfway would otherwise duplicate rows.
                startSnapshot = input.readInt()+1;
                shell.run(new String[] {"-rm", "-r", outputDirectory.toUri().getPath()+"/"+SparkTable.PARTICLE.getResultTable()+"/snapshot_id="+startSnapshot});
                shell.run(new String[] {"-rm", "-r", outputDirectory.toUri().getPath()+"/"+SparkTable.PARTICLE.getResultTable()+"/_temporary"});
            }
        } else {
            // Without a checkpoint, the whole particle table directory is removed, because each
            // snapshot is later written in Append mode.
            shell.run(new String[] {"-rm", "-r", outputDirectory.toUri().getPath()+"/"+SparkTable.PARTICLE.getResultTable()});
        }
        // Every number from startSnapshot to maxSnapshot is visited, including numbers with no
        // metadata. If the checkpoint already equals maxSnapshot, the loop body never runs.
        for (;startSnapshot<=maxSnapshot;startSnapshot++) {
            processParticlesSnapshot(startSnapshot);
            if (jobIdPath!=null) {
                // The checkpoint is rewritten only after a snapshot has been fully saved, so a
                // failure mid-snapshot makes the next run redo that snapshot.
                try (FSDataOutputStream output = fileSystem.create(jobIdPath)) {
                    output.writeInt(startSnapshot);
                }
            }
        }
        rdds.put(SparkTable.PARTICLE, null);
        // The original snapshots RDD is kept in the local variable for processSimulation, while
        // the map now holds the converted metadata for saving.
        rdds.put(SparkTable.SNAPSHOT_FILEMETADATA, map(snapshots, (GadgetSnapshotFileMetadata value) -> new ProcessedSnapshotFileMetadata(value)));
        processSimulation(snapshots);
        
        saveRdds();
        
        String sourceDir = outputDirectory.toUri().getPath()+"/"+SparkTable.SIMULATION.getResultTable();
        // The simulation table is first written under a name containing "Temp", then moved to the
        // name without it (for example xTemp becomes x), replacing any existing target directory.
        String targetDir = outputDirectory.toUri().getPath()+"/"+SparkTable.SIMULATION.getResultTable().replace("Temp", "");
        shell.run(new String[] {"-rm", "-r", targetDir});
        shell.run(new String[] {"-mv", sourceDir, targetDir});
        
        // Gives everyone read and write access to all of the output, recursively.
        shell.run(new String[] {"-chmod", "-R", "a+rw", outputDirectory.toUri().getPath()});
    }
    
    @SuppressWarnings("rawtypes")
    private void processParticlesSnapshot(long snapshotId) throws Exception {
        JavaRDD<GenericRowWithSchema> fofData = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.FOF.getName(), 
                Arrays.asList("snapshot_id", "fof_id", "npart"), "snapshot_id="+snapshotId);
        JavaRDD<GenericRowWithSchema> haloData = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.SUBHALO.getName(), 
                Arrays.asList("snapshot_id", "subhalo_id", "fof_id", "npart"), "snapshot_id="+snapshotId);
        final Broadcast<Long> snapshotIdValue = jsc.broadcast(snapshotId);
        JavaRDD<GadgetSnapshotFileMetadata> snapshots = rdds.get(SparkTable.SNAPSHOT_FILEMETADATA);
        snapshots = snapshots.filter((GadgetSnapshotFileMetadata value) -> snapshotIdValue.getValue().equals(value.getSnapshotNumber()));
        // Per file, the particle count is the sum of the per-type npart list.
        JavaPairRDD<Long, Long> fileCounts = mapToPair(snapshots, (GadgetSnapshotFileMetadata s) -> {
                Long sum = s.getNpart().stream().collect(Collectors.summingLong((Long i) -> i));
                return new Tuple2<>(s.getFileId(), sum);
        });
        long offset=0;
        Map<Long,Long> fileStartMap = new HashMap<>();
        // Running prefix sum over the files sorted by file id gives each file's first particle
        // offset. For example, files 0, 1 and 2 with 100, 50 and 70 particles start at 0, 100 and
        // 150.
        for(Tuple2<Long,Long> fileCount : fileCounts.sortByKey().collect()) {
            fileStartMap.put(fileCount._1, offset);
            offset+=fileCount._2;
        }
        final Broadcast<Map<Long,Long>> fileStartMapBroadcast = jsc.broadcast(fileStartMap);
        JavaRDD<GenericRowWithSchema> particleRows = tablesRegistrator.registerTable(inputDirectory, InputTable.PARTICLE.getTableName(), null, "snapshotId="+snapshotId);
        JavaRDD<GadgetParticle> particles = tablesRegistrator.mapTable(SparkTable.PARTICLE, particleRows);
        JavaRDD<ProcessedParticle> processedParticles = particles.map(gadgetParticle -> {
            Map<Long,Long> currentStartMap = fileStartMapBroadcast.getValue();
            Long startValue = currentStartMap.get(gadgetParticle.getFileId());
            // A particle whose file has no metadata for this snapshot is only logged, and it is
            // still built with a null start value.
            if (startValue==null) {
                System.out.println("No information for fileid: "+gadgetParticle.getFileId());
            }
            ProcessedParticle processedParticle = new ProcessedParticle(gadgetParticle, startValue);
            return processedParticle;
        });
        // Snapshots without FOF rows skip the ordinal joins entirely and get null FOF and subhalo
        // ids.
        if (!fofData.isEmpty()) {
            processParticlesWithFofs(fofData, haloData, processedParticles);
        } else {
            processParticlesWithoutFofs(processedParticles);
        }
    }

    /**
     * Assigns each particle a FOF id and a subhalo id by giving every FOF, and every subhalo
     * inside it, a contiguous range of particle ordinals. It then joins particles to those ranges.
     * Particles outside all ranges keep null ids.
     */
    private void processParticlesWithFofs(JavaRDD<GenericRowWithSchema> fofData, JavaRDD<GenericRowWithSchema> haloData, JavaRDD<ProcessedParticle> processedParticles) throws Exception {
        int particleParallelism = tablesRegistrator.getParallelism(SparkTable.PARTICLE);
        final Broadcast<Double> boxSize = jsc.broadcast(this.boxSize);
        final Broadcast<Integer> partitionsCount = jsc.broadcast(this.partitionsCount);
        JavaPairRDD<Long, ProcessedParticle> particlesByOrdinal = keyBy(processedParticles,(ProcessedParticle value) -> value.getOrdinal(), "id");
        // Column positions are read from the first FOF row's schema and broadcast, so each row
        // lookup goes by name. fofData is known to be non-empty here.
        Map<String, Integer> fofFieldIndexes = getIndexes(fofData.first().schema());
        final Broadcast<Map<String, Integer>> fofIndexes = jsc.broadcast(fofFieldIndexes);
        JavaPairRDD<Long, Long> fofParticleCounts = mapToPair(fofData, (GenericRowWithSchema value) -> {
                    GenericRowWithSchema fof = value;
                    Long id = fof.getLong(fofIndexes.getValue().get("fof_id"));
                    Long particlesCount = fof.getLong(fofIndexes.getValue().get("npart"));
                    return new Tuple2<>(id, particlesCount);
                });        
        // FOFs are bucketed by id modulo 1e12 divided by 5000, truncated. For example, id 12345
        // falls in bucket 2. This keeps per-bucket work small while preserving id order within a
        // bucket.
        JavaPairRDD<Long, Iterable<Tuple2<Long, Long>>> groupedFofs = fofParticleCounts.groupBy((Tuple2<Long, Long> value) -> 
            (long)(((double)(value._1).longValue()%1e12)/5e3)
        );
        // Persisted because both the bucket totals and the per-FOF offsets are computed from these
        // groups. It is released at the end of the method.
        groupedFofs = groupedFofs.persist(StorageLevel.MEMORY_AND_DISK());
        JavaPairRDD<Long, Long> groups = groupedFofs.mapValues((Iterable<Tuple2<Long, Long>> fofs) -> {
            long count = 0;
            for(Tuple2<Long, Long> fof : fofs) {
                count += fof._2;
            }
            return count;
        });
        Map<Long,Long> groupStart = new HashMap<>();
        long sumCount = 0;
        // Prefix sum of bucket totals in bucket order gives each bucket's first ordinal. If bucket
        // 0 holds 300 particles and bucket 2 holds 120, bucket 2 starts at 300.
        for(Tuple2<Long, Long> groupCount : groups.sortByKey().collect()) {
            groupStart.put(groupCount._1, sumCount);
            sumCount += groupCount._2;
        }
        final Broadcast<Map<Long,Long>> groupStartBroadcast = jsc.broadcast(groupStart);
        // fof id -> (first particle ordinal of the fof, fof particle count)
        JavaPairRDD<Long, Tuple2<Long, Long>> fofOffsets;
        fofOffsets = groupedFofs.flatMapToPair(value -> {
             Tuple2<Long, Iterable<Tuple2<Long, Long>>> fofGroup = value;
             List<Tuple2<Long,Tuple2<Long,Long>>> localFofOffsets = new ArrayList<>();
             // Every bucket key is present, since the start map was built from the same grouped
             // RDD.
             long fofOffset = groupStartBroadcast.getValue().get(fofGroup._1);
             List<Tuple2<Long, Long>> sortedGroups = FluentIterable.from(fofGroup._2).toSortedList( 
                     (Tuple2<Long, Long> a, Tuple2<Long, Long> b) -> a._1().compareTo(b._1()));
             // Within a bucket, FOFs sorted by id take consecutive ranges. Two FOFs with 40 and 10
             // particles from offset 300 start at 300 and 340.
             for(Tuple2<Long, Long> fof : sortedGroups) {
                 localFofOffsets.add(new Tuple2<>(fof._1, new Tuple2<>(fofOffset, fof._2)));
                 fofOffset+=fof._2;
             }
             return localFofOffsets;
        });
        // A snapshot whose FOFs hold no subhalos has no subhalo row to read the indexes from, nor
        // one that needs them.
        Map<String, Integer> haloFieldIndexes = haloData.isEmpty() ? new HashMap<>() : getIndexes(haloData.first().schema());
        final Broadcast<Map<String, Integer>> haloIndexes = jsc.broadcast(haloFieldIndexes);
        // Keyed by FOF id so subhalos can be grouped and joined onto their parent FOF.
        JavaPairRDD<Long, Tuple2<Long, Long>> haloParticleCounts = mapToPair(haloData, (GenericRowWithSchema value) -> {
                    GenericRowWithSchema halo = value;
                    Long id = halo.getLong(haloIndexes.getValue().get("subhalo_id"));
                    Long fofId = halo.getLong(haloIndexes.getValue().get("fof_id"));
                    Long particlesCount = halo.getLong(haloIndexes.getValue().get("npart"));
                    return new Tuple2<>(fofId,new Tuple2<>(id, particlesCount));
                });
        // (fof id, subhalo id or null, first particle ordinal, end particle ordinal)
        JavaRDD<Tuple4<Long,Long,Long,Long>> fofs = fofOffsets.leftOuterJoin(haloParticleCounts.groupByKey()).flatMap(value -> {
            // A FOF with no subhalos gets an absent Optional from the left outer join and produces
            // only the leftover range below.
            Tuple2<Long, Tuple2<Tuple2<Long,Long>,Optional<Iterable<Tuple2<Long,Long>>>>> tuple = value;
            // remainingNpart starts as the FOF's particle count and goes down as subhalos use it up.
            Long fofStart = tuple._2._1._1;
            List<Tuple4<Long,Long,Long,Long>> result = new ArrayList<>();
            long currentOffset=fofStart;
            Optional<Iterable<Tuple2<Long, Long>>> fofHalos = tuple._2._2;
            long remainingNpart = tuple._2._1._2;
            Long nextOffset = currentOffset;
            if (fofHalos.isPresent()) {
                List<Tuple2<Long,Long>> subhalos = FluentIterable.from(fofHalos.get()).toSortedList(
                (Tuple2<Long, Long> a, Tuple2<Long, Long> b) -> a._1().compareTo(b._1()));
                // Subhalos sorted by id take consecutive ranges from the FOF start. With a start
                // of 1000, 50 particles, and subhalos 7 (20) and 9 (10), this yields [1000,1020)
                // for 7, [1020,1030) for 9, and then [1030,1050) with a null subhalo.
                for (Tuple2<Long,Long> halo : subhalos) {
                    nextOffset += halo._2;
                    remainingNpart-=halo._2;
                    Tuple4<Long, Long, Long, Long> haloCounts = new Tuple4<>(tuple._1, halo._1, currentOffset, nextOffset);
                    result.add(haloCounts);
                    currentOffset=nextOffset;
                }
            }
            // A leftover range is emitted only when the subhalos did not use up all of the FOF's
            // particles.
            if (remainingNpart>0) {
                nextOffset+=remainingNpart;
                Tuple4<Long, Long, Long, Long> haloCounts = new Tuple4<>(tuple._1, null, currentOffset, nextOffset);
                result.add(haloCounts);
            }
            return result;
        });
        
        JavaPairRDD<Long, Tuple2<Long, Long>> ordinalFofs = flatMapToPair(fofs, (Tuple4<Long,Long,Long,Long> value) -> {
            Tuple4<Long,Long,Long,Long> tuple = value;
            List<Tuple2<Long,Tuple2<Long,Long>>> particlesToFofs = new ArrayList<>();
            // Expands each half-open range into one entry per ordinal, so the join below is a
            // plain key match on ordinal.
            for (long i=tuple._3();i<tuple._4();i++) {
                particlesToFofs.add(new Tuple2<>(i, new Tuple2<>(tuple._1(), tuple._2())));
            }
            return particlesToFofs;
        });
        JavaPairRDD<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long,Long>>>> particlesWithHalos = leftOuterJoin(particlesByOrdinal, ordinalFofs, particleParallelism);
        JavaRDD<Particle> result = map(particlesWithHalos, (Tuple2<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>> value) -> {
            Tuple2<Long, Tuple2<ProcessedParticle, Optional<Tuple2<Long, Long>>>> data = value;
            ProcessedParticle particle = data._2._1;
            // The subhalo id can be null even when a FOF matched, because leftover particles carry
            // a null subhalo.
            Long fofId = data._2._2.transform((Tuple2<Long, Long> x) -> x._1).orNull();
            Long haloId = data._2._2.isPresent() ? data._2._2.get()._2 : null;
            // The box index depends only on position, the broadcast box size and the partition
            // count.
            int boxIndex =  BoxUtils.calculateBoxIndex(particle.getPos_x(), particle.getPos_y(), particle.getPos_z(), boxSize.getValue(),
                    partitionsCount.getValue());
            return new Particle(particle, fofId, haloId, boxIndex);
        });
        saveData(result);
        groupedFofs.unpersist();
    }
    
    /**
     * Used when the snapshot has no FOF rows. Each particle gets a box index and null FOF and
     * subhalo ids.
     */
    private void processParticlesWithoutFofs(JavaRDD<ProcessedParticle> processedParticles) throws Exception {
        final Broadcast<Double> boxSize = jsc.broadcast(this.boxSize);
        final Broadcast<Integer> partitionsCount = jsc.broadcast(this.partitionsCount);
        JavaRDD<Particle> result = map(processedParticles, (ProcessedParticle value) -> {
            ProcessedParticle particle = value;
            int boxIndex =  BoxUtils.calculateBoxIndex(particle.getPos_x(), particle.getPos_y(), particle.getPos_z(), boxSize.getValue(),
                    partitionsCount.getValue());
            return new Particle(particle, null, null, boxIndex);            
        });
        saveData(result);
    }

    /**
     * Appends one snapshot's particles to the particle table through the shared rdds map. The
     * entry is cleared afterwards, and startTask clears it again before the final saveRdds.
     */
    private void saveData(JavaRDD<Particle> result) throws Exception {
        rdds.put(SparkTable.PARTICLE, result);
        
        saveRdd(SparkTable.PARTICLE, SaveMode.Append);
        
        rdds.put(SparkTable.PARTICLE, null);
    }

    /**
     * Maps each field name to its position. getFieldIndex returns a Scala Option, and get succeeds
     * because each name comes from the same schema.
     */
    private Map<String,Integer> getIndexes(StructType schema) {
        Map<String, Integer> fieldIndexes = new HashMap<>();
        for(String fieldName : schema.fieldNames()) {
            fieldIndexes.put(fieldName, (Integer) schema.getFieldIndex(fieldName).get());
        }
        return fieldIndexes;
    }

    
    /**
     * Builds the simulation summary rows. It needs at least one metadata record, because first
     * fails on an empty RDD.
     */
    private void processSimulation(JavaRDD<GadgetSnapshotFileMetadata> snapshots) throws IOException {
        int size = snapshots.first().getNpart().size();
        AggregatedSnapshotMetadata aggregatedSnapshotMetadata = new AggregatedSnapshotMetadata();
        // Each total sums one particle-type count over every file record of every snapshot, using
        // the unfiltered metadata RDD.
        Long npartTotal_a = snapshots.aggregate(0L, (Long subSum,GadgetSnapshotFileMetadata snap) -> (snap.getNpart_a()+subSum), (Long a, Long b) -> a+b);
        Long npartTotal_b = snapshots.aggregate(0L, (Long subSum,GadgetSnapshotFileMetadata snap) -> (snap.getNpart_b()+subSum), (Long a, Long b) -> a+b);
        Long npartTotal_c = snapshots.aggregate(0L, (Long subSum,GadgetSnapshotFileMetadata snap) -> (snap.getNpart_c()+subSum), (Long a, Long b) -> a+b);
        Long npartTotal_d = snapshots.aggregate(0L, (Long subSum,GadgetSnapshotFileMetadata snap) -> (snap.getNpart_d()+subSum), (Long a, Long b) -> a+b);
        Long npartTotal_e = snapshots.aggregate(0L, (Long subSum,GadgetSnapshotFileMetadata snap) -> (snap.getNpart_e()+subSum), (Long a, Long b) -> a+b);
        Long npartTotal_f = snapshots.aggregate(0L, (Long subSum,GadgetSnapshotFileMetadata snap) -> (snap.getNpart_f()+subSum), (Long a, Long b) -> a+b);
        GadgetSnapshotFileMetadata sample = snapshots.first();
        aggregatedSnapshotMetadata.setNpartType(new Long[] { npartTotal_a, npartTotal_b, npartTotal_c, npartTotal_d, npartTotal_e, npartTotal_f });
        // Masses come from the first record only. The array is sized by that record's npart list
        // length.
        aggregatedSnapshotMetadata.setMassType(snapshots.first().getMass().toArray(new Double[size]));
        final Broadcast<AggregatedSnapshotMetadata> broadcast = jsc.broadcast(aggregatedSnapshotMetadata);
        
        // Only the listed column names are copied into SimulationRowData, matched by name rather
        // than by position. Any other column is ignored.
        JavaRDD<GenericRowWithSchema> simulationRow = tablesRegistrator.registerTable(outputDirectory, ImpalaTable.SIMULATION.getName());
        JavaRDD<SimulationRowData> simulationData = map(simulationRow, (GenericRowWithSchema value) -> {
                    GenericRowWithSchema row = value;
                    StructField[] fields = row.schema().fields();
                    SimulationRowData data = new SimulationRowData();
                    StructField field;
                    for (int i = 0; i < fields.length; i++) {
                        field = fields[i];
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
                        default:
                            break;
                        }
                    }
                    return data;
                });
        JavaRDD<?> processedRdd = map(simulationData, (SimulationRowData value) -> {
                    SimulationRowData simulation = value;
                    // sample is captured directly in the closure, while the aggregated metadata is
                    // read from its broadcast.
                    return new Simulation(simulation, sample, broadcast.getValue());
                });
        rdds.put(SparkTable.SIMULATION, processedRdd);
    }

    public JavaSparkContext getJsc() {
        return jsc;
    }
    
    /**
     * Arguments in order: root path, output path, box size, partition count. The Spark context is
     * stopped even when the task fails.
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

    @Override
    protected SparkTableBase<?>[] getSparkTables() {
        // Supplies every SparkTable constant to the base class.
        return SparkTable.values();
    }

}
