/*
 * Spark job that turns imported Gadget group catalogue rows, subhalo rows, merger trees and tree
 * nodes into output records, putting each result back into the shared rdds map under its
 * SparkTable key before saveRdds runs. startTask fixes the call order: createFofMetadataWithOffset
 * fills pffmRdd, which processFofs joins against. processFofs then builds and persists fofRdd,
 * which processSubhalos joins with nodes and subhalos. Ids from different files and snapshots are
 * made distinct by adding the snapshot number times EXP_12 and the file id times EXP_8 or EXP_10.
 * Mass fields are scaled by EXP_10 through ReflectionMultiplierUtil.
 */
package pl.edu.sybeto.cocos.spark.job;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.hadoop.fs.Path;
import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaPairRDD;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.broadcast.Broadcast;
import org.apache.spark.storage.StorageLevel;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetFof;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetFofFileMetadata;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSubhalo;
import pl.edu.sybeto.cocos.imports.model.hdf5.MergerTreeNode;
import pl.edu.sybeto.cocos.imports.model.hdf5.Node;
import pl.edu.sybeto.cocos.imports.model.hdf5.Simulation;
import pl.edu.sybeto.cocos.imports.model.hdf5.Snapshot;
import pl.edu.sybeto.cocos.imports.model.hdf5.Tree;
import pl.edu.sybeto.cocos.imports.model.utils.BoxUtils;
import pl.edu.sybeto.cocos.spark.job.model.AggregatedFofMetadata;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedFof;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedFofFileMetadata;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedMergerTreeNode;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedNode;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedSubhalo;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedTree;
import pl.edu.sybeto.cocos.spark.job.model.output.FriendsOfFriends;
import pl.edu.sybeto.cocos.spark.job.model.output.Subhalo;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloBranch;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloTree;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloTreeGroup;

import scala.Tuple2;

public class ProcessFof extends ProcessBase {


    /**
     * Static so it can run inside the super(...) call of the constructor, registering these model
     * classes with Kryo before the base class receives the configuration.
     */
    private static SparkConf registerClasses(SparkConf conf) {
        conf.registerKryoClasses(new Class[] { ProcessedFof.class, ProcessedFofFileMetadata.class,
                ProcessedNode.class, ProcessedSubhalo.class, ProcessedTree.class });
        return conf;
    }

    private static final long serialVersionUID = -6069305744873068035L;

    /**
     * Powers of ten. They are added as field multipliers to compose ids (for example snapshot 3,
     * file 5 gives key 3*10^12 + 5 = 3000000000005), and EXP_10 is also the mass scale factor.
     */
    private static final long EXP_8 = 100000000;
    private static final long EXP_10 = 10000000000l;
    private static final long EXP_12 = 1000000000000l;

    /**
     * Broadcast in processSubhalos and handed to TreeNodesProcessor.process for every tree.
     */
    private final boolean omitInterpolated;

    /**
     * (snapshotNumber * EXP_12 + fileId, file metadata with group offsets)
     */
    JavaPairRDD<Long, ProcessedFofFileMetadata> pffmRdd;
    /**
     * Fofs keyed by the composite fof id. It is persisted because processFofs maps it to output
     * and processSubhalos joins against it again.
     */
    private JavaPairRDD<Long, ProcessedFof> fofRdd;


    /**
     * registerClasses must run first so the Kryo registration is present in the configuration the
     * base class receives.
     */
    public ProcessFof(Path rootPath, Path outputDirectory, double boxSize, int partitionsCount, boolean omitInterpolated, SparkConf sparkConf) throws Exception {
        super(rootPath, outputDirectory, boxSize, partitionsCount, registerClasses(sparkConf));
        this.omitInterpolated = omitInterpolated;
    }

    /**
     * Order matters: processFofs reads pffmRdd from createFofMetadataWithOffset, and
     * processSubhalos reads fofRdd from processFofs.
     */
    public void startTask() throws Exception {
        createFofMetadataWithOffset();

        processSimulation();
        processSnapshots();

        processFofs();

        processSubhalos();

        saveRdds();

        // Recursively grants read and write to all users on the output directory after the RDDs
        // have been saved.
        shell.run(new String[]{"-chmod", "-R", "a+rw", outputDirectory.toUri().getPath()});
    }

    /**
     * Per snapshot, gives each file's metadata the running totals of groups and subgroups in all
     * lower-numbered files. For example, files 0, 1 and 2 with 10, 0 and 7 groups get group start
     * offsets 0, 10 and 10.
     */
    private void createFofMetadataWithOffset() {
        JavaRDD<GadgetFofFileMetadata> fileMetadatas = rdds.get(SparkTable.FOF_FILEMETADATA);
        JavaPairRDD<Long, Iterable<GadgetFofFileMetadata>> fileMetadatasGrouped = groupBy(fileMetadatas,
                        GadgetFofFileMetadata::getSnapshotNumber,
                "snapshot");

        pffmRdd = flatMapToPair(fileMetadatasGrouped,
                ffmt -> {

                    Iterable<GadgetFofFileMetadata> ffmi = ffmt._2;

                    Map<Long,ProcessedFofFileMetadata> pffmMap = new HashMap<>();

                    GadgetFofFileMetadata[] ffmArray = Iterables.toArray(ffmi, GadgetFofFileMetadata.class);
                    // The offsets are prefix sums in file order, so the files must be sorted by
                    // fileId; the grouped Iterable has no guaranteed order.
                    Arrays.sort(ffmArray, (GadgetFofFileMetadata a, GadgetFofFileMetadata b) -> a.getFileId().compareTo(b.getFileId()));

                    long startOffset = 0;
                    long subgroupStartOffset = 0;

                    for (GadgetFofFileMetadata ffm : ffmArray) {
                        // The offsets passed in cover only earlier files; the counters are
                        // advanced after construction, so a file never counts its own groups.
                        ProcessedFofFileMetadata pffm = new ProcessedFofFileMetadata(ffm, startOffset, subgroupStartOffset);
                        startOffset += pffm.getNgroups();
                        subgroupStartOffset += pffm.getNsubgroups();

                        // Same key form as fileFofs in processFofs (snapshot*EXP_12 + fileId),
                        // which is what lets the two be joined.
                        long key = pffm.getSnapshotNumber()*EXP_12 + pffm.getFileId();

                        // On a duplicate key the first metadata is kept and the later one is only
                        // logged. The counters have already been advanced by the duplicate's
                        // counts, so later files' offsets include them.
                        if (pffmMap.containsKey(key)) {
                            LOGGER.warn("Metadata with key: "+key+" already exists. Object mismatch: "+pffm.toString()+" vs "+pffmMap.get(key));
                        } else {
                            pffmMap.put(key, pffm);

                        }
                    }

                    List<Tuple2<Long,ProcessedFofFileMetadata>> pffmList = new ArrayList<>();

                    for (Map.Entry<Long,ProcessedFofFileMetadata> entry : pffmMap.entrySet()) {
                        pffmList.add(new Tuple2<>(entry.getKey(), entry.getValue()));
                    }

                    return pffmList;
                });

    }

    /**
     * Sums group and subgroup counts over every file's metadata in two separate aggregate passes,
     * then attaches the totals to each simulation record.
     */
    private void processSimulation() {
        JavaRDD<GadgetFofFileMetadata> fofMetadata = rdds.get(SparkTable.FOF_FILEMETADATA);
        AggregatedFofMetadata aggregatedFofMetadata = new AggregatedFofMetadata();

        Long fofCount = fofMetadata.aggregate(0l,
                (Long count, GadgetFofFileMetadata fof) -> fof.getNgroups() + count,
                (Long a, Long b) -> a + b);

        Long haloCount = fofMetadata.aggregate(0l,
                (Long count, GadgetFofFileMetadata fof) -> fof.getNsubgroups() + count,
                (Long a, Long b) -> a + b);

        aggregatedFofMetadata.setN_fof(fofCount);
        aggregatedFofMetadata.setN_sub(haloCount);

        // first() returns an arbitrary file's metadata to serve as a sample of per-file values. It
        // throws on an empty RDD, so at least one metadata row is required.
        GadgetFofFileMetadata sample = fofMetadata.first();

        JavaRDD<Simulation> rdd = rdds.get(SparkTable.SIMULATION);
        // The totals are broadcast so each task building an output Simulation reads the same
        // aggregate object.
        Broadcast<AggregatedFofMetadata> broadcast = jsc.broadcast(aggregatedFofMetadata);
        JavaRDD<?> processedRdd = map(rdd,
                            simulation -> new pl.edu.sybeto.cocos.spark.job.model.output.Simulation(simulation, sample, broadcast.getValue()));
        rdds.put(SparkTable.SIMULATION, processedRdd);
    }


    /**
     * One-to-one conversion of each imported snapshot into its output model. Nothing here depends
     * on other tables.
     */
    private void processSnapshots() {
        JavaRDD<Snapshot> rdd = rdds.get(SparkTable.SNAPSHOT);
        JavaRDD<?> output = map(rdd,
                            snapshot -> new pl.edu.sybeto.cocos.spark.job.model.output.Snapshot(snapshot));
        rdds.put(SparkTable.SNAPSHOT, output);
    }



    /**
     * Gives every group row a composite fof id from its file's group offset, links it to its
     * FoF-centre node when one exists, and emits FriendsOfFriends records with a spatial box
     * index.
     */
    private void processFofs() {

        int fofParallelism = tablesRegistrator.getParallelism(SparkTable.FOF);
        JavaRDD<GadgetFof> fofs = rdds.get(SparkTable.FOF);

        JavaRDD<Node> nodes = rdds.get(SparkTable.NODE);
        // Only nodes flagged as FoF centre take part, so each fof should match at most one first
        // halo.
        JavaRDD<Node> firstNodes = filter(nodes,
                        node -> node.getIsFoFCentre() == 1);
        //notice -1 below
        JavaPairRDD<Long, Node> firstHalosFofs = keyBy(firstNodes,
                        (Node node) -> (node.getFofIndex() + node.getSnapshotNumber()*EXP_12)-1,
                "fof_id");

        // The node key above subtracts one from fofIndex so it lines up with ids from
        // mapFofWithFileMetadataToProcessedFof; processSubhalos applies the same shift to node
        // fofIndex.
        JavaPairRDD<Long, GadgetFof> fileFofs = keyBy(fofs,
                        (GadgetFof fof) -> fof.getSnapshotNumber()*EXP_12 + fof.getFileId(),
                "file_id");

        // Files with zero groups are dropped because no fof rows refer to them; their offsets were
        // already counted in createFofMetadataWithOffset.
        JavaPairRDD<Long, ProcessedFofFileMetadata> pffmRdd = filter(this.pffmRdd,
                        pffm -> pffm._2.getNgroups() != 0l);
        // The right outer join keeps every fof row, so a row whose file has no metadata surfaces
        // as an absent Optional instead of vanishing silently.
        JavaPairRDD<Long, Tuple2<Optional<ProcessedFofFileMetadata>, GadgetFof>> fofsWithFileMetadata = rightOuterJoin(pffmRdd, fileFofs,
                fofParallelism);

        // (metadata, rowdata)
        JavaPairRDD<ProcessedFofFileMetadata, GadgetFof> fileFofPair = mapToPair(fofsWithFileMetadata,
                fwfm -> {
                    Long key = fwfm._1;
                    // Without metadata the group start offset is unknown and no id can be formed,
                    // so the job fails with the offending key.
                    if (!fwfm._2._1.isPresent()) {
                        throw new RuntimeException("No metadata for key: "+key);
                    } else {
                        return new Tuple2<>(fwfm._2._1.get(), fwfm._2._2);
                    }
                });


        JavaRDD<ProcessedFof> processedFofs = map(fileFofPair, ProcessFof::mapFofWithFileMetadataToProcessedFof);
        // Repartitions to the FOF table's parallelism; the per-file keyed join above may leave
        // partitions very uneven.
        processedFofs = repartition(processedFofs, fofParallelism);

        JavaPairRDD<Long, ProcessedFof> keyedFofs = keyBy(processedFofs,
                pfof -> pfof.getId(),
                "id");

        // The right outer join keeps fofs that have no FoF-centre node; those take the branch
        // below with a null first halo.
        JavaPairRDD<Long, Tuple2<Optional<Node>, ProcessedFof>> fofWithFirstNode =
                rightOuterJoin(firstHalosFofs, keyedFofs,
                    fofParallelism);

        fofRdd = mapToPair(fofWithFirstNode,
                        tuple -> {
                            ProcessedFof fof = tuple._2._2;
                            if (!tuple._2._1.isPresent()) {
                                // firstHaloPositionInCatalogue is not set here, and
                                // processSubhalos checks it for null to detect a fof without a
                                // centre.
                                fof.setFirstHaloId(null);
                            } else {
                                Node node = tuple._2._1.get();
                                fof.setFirstHaloId(node.getNodeIndex());
                                fof.setFirstHaloPositionInCatalogue(node.getPositionInCatalogue());
                            }

                            return new Tuple2<>(fof.getId(), fof);
                        });


        // MEMORY_AND_DISK keeps the joined fofs for the FriendsOfFriends map below and for the
        // join in processSubhalos without recomputing both joins.
        fofRdd = fofRdd.persist(StorageLevel.MEMORY_AND_DISK());

        // Broadcasts the box size and partition count once per job instead of capturing the fields
        // in every task closure.
        Broadcast<Double> boxSize = jsc.broadcast(this.boxSize);
        Broadcast<Integer> partitionsCount = jsc.broadcast(this.partitionsCount);

        JavaRDD<FriendsOfFriends> friendsOfFriends = fofRdd.map(
                tuple -> {
                    ProcessedFof fof = tuple._2;
                    // Box index comes from the fof's own position, using the same box size and
                    // partition count as the subhalo box index.
                    int boxIndex = BoxUtils.calculateBoxIndex(fof.getPos_x(),
                            fof.getPos_y(),
                            fof.getPos_z(),
                            boxSize.getValue(),
                            partitionsCount.getValue());

                    return new FriendsOfFriends(fof, boxIndex);
                });

        rdds.put(SparkTable.FOF, friendsOfFriends);

    }

    /**
     * Builds the fof id as snapshot*EXP_12 + the file's group start offset + the row's ordinal in
     * its file. For example, snapshot 2, offset 10, ordinal 3 gives 2000000000013. The field names
     * passed by string must exist on ProcessedFof.
     */
    private static ProcessedFof mapFofWithFileMetadataToProcessedFof(Tuple2<ProcessedFofFileMetadata, GadgetFof> fofWithMetadata) {
        GadgetFof fof = fofWithMetadata._2;
        ProcessedFofFileMetadata fofFileMetadata = fofWithMetadata._1;

        ProcessedFof processedFof = new ProcessedFof(fof);

        ReflectionMultiplierUtil.multiply(processedFof, EXP_10, "mass",
                "m_mean200", "m_crit200", "m_tophat");

        ReflectionMultiplierUtil.multiply(processedFof, EXP_10, "massType_a", "massType_b", "massType_c",
                "massType_d", "massType_e", "massType_f");

        // Uses the metadata's offset, so ids run consecutively across all files of a snapshot
        // rather than restarting at each file.
        processedFof.setId(fof.getSnapshotNumber()*EXP_12 + fofFileMetadata.getGroupStartOffset() + fof.getFileOrdinal());

        return processedFof;
    }


    /**
     * Rebuilds merger trees per tree, then merges tree-derived fields into full node rows,
     * attaches subhalo rows by id, and derives the parent subhalo id within each fof.
     */
    private void processSubhalos() {
        JavaRDD<GadgetSubhalo> subhaloRows = rdds.get(SparkTable.SUBHALO);

        JavaRDD<Tree> trees = rdds.get(SparkTable.TREE);
        JavaRDD<Node> nodes = rdds.get(SparkTable.NODE);

        JavaRDD<ProcessedTree> processedTrees = map(trees,
                (Tree tree) -> {
                    // Tree ids repeat across files, so adding fileId*EXP_10 separates them. For
                    // example, tree 7 in file 3 becomes 30000000007. Node tree ids below get the
                    // same shift so the join matches.
                    tree.setId(tree.getId() + EXP_10*tree.getFileId());
                    return new ProcessedTree(tree);
                });

        JavaRDD<MergerTreeNode> memoryNodes = map(nodes,
                node -> {
                    node.setBranchId(node.getBranchId() + EXP_10*node.getFileId());
                    node.setTreeId(node.getTreeId() + EXP_10*node.getFileId());
                    // Turns the node's fofIndex into a composite fof id with the same minus-one
                    // shift used for firstHalosFofs, so nodes can later be joined with fofRdd.
                    node.setFofIndex(node.getFofIndex() - 1 + EXP_12*node.getSnapshotNumber());
                    return new MergerTreeNode(node);
                });
        // All trees are collected to the driver so merger tree indexes can be handed out in one
        // sequential pass; every tree record must fit in driver memory.
        List<ProcessedTree> collectedTrees = processedTrees.collect();

        List<Tuple2<Long,ProcessedTree>> treeTuples = new ArrayList<>();

        AtomicLong treeNodeIndex = new AtomicLong(1l);
        for (ProcessedTree collectedTree : collectedTrees) {
            // Each tree gets a start index and reserves as many indexes as it has nodes. Trees
            // with 5 and 3 nodes get 1 and 6, and the next would get 9.
            collectedTree.setMergerTreeIndex(treeNodeIndex.getAndAdd(collectedTree.getNumberOfNodes()));

            treeTuples.add(new Tuple2<>(collectedTree.getId(), collectedTree));
        }
        JavaPairRDD<Long, ProcessedTree> treesPair = parallelizePairs(treeTuples, SparkTable.TREE_GROUP.name());

        int nodeParallelism = tablesRegistrator.getParallelism(SparkTable.NODE);
        JavaPairRDD<Long, Iterable<MergerTreeNode>> treeNodes = groupBy(memoryNodes,
                        input -> input.getTreeId(),
                "tree", nodeParallelism);
        // Inner join, so trees without nodes and nodes whose tree id matches no tree are both
        // dropped.
        JavaPairRDD<Long,Tuple2<ProcessedTree,Iterable<MergerTreeNode>>> treesJoined = join(treesPair, treeNodes, nodeParallelism);

        treesJoined = repartition(treesJoined, nodeParallelism);
        JavaPairRDD<ProcessedTree,Iterable<MergerTreeNode>> treeWithNodes = mapToPair(treesJoined,
                        input -> input._2);

        Broadcast<Boolean> omitInterpolated = jsc.broadcast(this.omitInterpolated);

        JavaPairRDD<SubhaloTreeGroup, Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>> mergerTree
                = mapToPair(treeWithNodes,
                        treeNodesTuple -> {

                            // A new processor per tree, so no processor state is shared between
                            // trees or across tasks.
                            TreeNodesProcessor processor = new TreeNodesProcessor();
                            ProcessedTree tree = treeNodesTuple._1;
                            Iterable<MergerTreeNode> currentTreeNodes = treeNodesTuple._2;

                            return processor.process(tree,
                                    currentTreeNodes, omitInterpolated.value());
                        });

        // Persisted because keys() and several flatMaps over values() below each read it, and the
        // per-tree processing should run only once.
        mergerTree = mergerTree.persist(StorageLevel.MEMORY_AND_DISK());

        //keys - SubhaloTreeGroup
        // values - Map<Tree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>
        JavaRDD<SubhaloTreeGroup> groups = keys(mergerTree);
        rdds.put(SparkTable.TREE_GROUP, groups);


        JavaRDD<Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>> treeBranchesRdd = values(mergerTree);

        //keys - Tree
        // values - Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>

        JavaRDD<SubhaloTree> haloTrees = flatMap(treeBranchesRdd,
                input ->
                        input.keySet());
        rdds.put(SparkTable.TREE, haloTrees);

        JavaRDD<Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>> branchNodes = flatMap(treeBranchesRdd,
                        input -> input.values());

        //keys - SubhaloBranch
        // values - Collection<ProcessedMergerTreeNode>>
        JavaRDD<SubhaloBranch> haloBranches = flatMap(branchNodes,
                        input -> input.keySet());
        rdds.put(SparkTable.BRANCH, haloBranches);

        JavaRDD<Collection<ProcessedMergerTreeNode>> nodesCollections = flatMap(branchNodes,
                        input -> input.values());

        JavaRDD<ProcessedMergerTreeNode> processedNodes = flatMap(nodesCollections,
                input -> input);

        // Flattening leaves partition sizes following tree sizes, so nodes are redistributed
        // before the join by node index.
        processedNodes = repartition(processedNodes, nodeParallelism);

        JavaPairRDD<Long, ProcessedMergerTreeNode> processedMemoryConservingNodesIdPair = mapToPair(processedNodes,
                        (ProcessedMergerTreeNode input) -> new Tuple2<>(input.getNodeIndex(), input));

        JavaPairRDD<Long, Node> nodesIdPair = mapToPair(nodes,
                        input -> new Tuple2<>(input.getNodeIndex(), input));


        // Inner join on nodeIndex, so only nodes present in the processor's output are kept, each
        // combined with its full original row.
        JavaPairRDD<Long, Tuple2<ProcessedMergerTreeNode, Node>> joinedNodes = join(processedMemoryConservingNodesIdPair, nodesIdPair, nodeParallelism);

        JavaPairRDD<Long, ProcessedNode> processedNodesPair = mapToPair(joinedNodes,
                        joinedNode -> {
                            Tuple2<ProcessedMergerTreeNode, Node> nodesPair = joinedNode._2;
                            // The output node starts from the raw row's fields, and the
                            // tree-related fields are then overwritten with the values the
                            // processor computed.
                            ProcessedNode result = new ProcessedNode(nodesPair._2);

                            result.setMergerTreeNodeId(nodesPair._1.getMergerTreeNodeId());
                            result.setMergerTreeMaxId(nodesPair._1.getMergerTreeMaxId());
                            result.setTreeGroupId(nodesPair._1.getTreeGroupId());
                            result.setBranchId(nodesPair._1.getBranchId());
                            result.setTreeId(nodesPair._1.getTreeId());
                            // The descendant may be rewritten past omitted interpolated nodes.
                            result.setDescendantIndex(nodesPair._1.getDescendantIndex());
                            result.setDescendantHost(nodesPair._1.getDescendantHostIndex());
                            result.setDescendantSnapshot(nodesPair._1.getDescendantSnapshot());
                            // fofIndex comes from the processed node, not the raw row, so the fof
                            // key used by the join with fofRdd follows the processed value.
                            result.setFofIndex(nodesPair._1.getFofIndex());

                            return new Tuple2<>(result.getNodeIndex(), result);
                        });

        JavaPairRDD<Long, ProcessedSubhalo> subhalosIdPair = mapToPair(subhaloRows,
                        subhalo -> {
                            ProcessedSubhalo processedSubhalo = new ProcessedSubhalo(subhalo);

                            // Subhalo id is fileOrdinal + fileId*EXP_8 + snapshot*EXP_12. For
                            // example, snapshot 4, file 2, ordinal 15 gives 4000200000015. A node
                            // is matched to a subhalo only when its nodeIndex equals this value.
                            processedSubhalo.setId(subhalo.getFileOrdinal() + EXP_8*subhalo.getFileId() + EXP_12*subhalo.getSnapshotNumber());
                            // grNr is used with no file offset and no minus-one shift, unlike node
                            // fofIndex values.
                            processedSubhalo.setFofId(subhalo.getGrNr() + EXP_12*subhalo.getSnapshotNumber());

                            // Masses are scaled by EXP_10 like fof masses; each listed name must
                            // be a field of ProcessedSubhalo.
                            ReflectionMultiplierUtil.multiply(processedSubhalo, EXP_10, "mass","subMassInRad");

                            ReflectionMultiplierUtil.multiply(processedSubhalo, EXP_10,
                                "massType_a", "massType_b", "massType_c",
                                "massType_d", "massType_e", "massType_f");

                            ReflectionMultiplierUtil.multiply(processedSubhalo, EXP_10,
                                "subMassInRadType_a", "subMassInRadType_b", "subMassInRadType_c",
                                "subMassInRadType_d", "subMassInRadType_e", "subMassInRadType_f");
                            return new Tuple2<>(processedSubhalo.getId(), processedSubhalo);
                        });

        // Every node survives this right outer join; a node with no matching subhalo carries an
        // absent Optional into the Subhalo constructor.
        int subhaloParallelism = tablesRegistrator.getParallelism(SparkTable.SUBHALO);
        //nodes have every subhalo and optional subhalo
        JavaPairRDD<Long, Tuple2<Optional<ProcessedSubhalo>, ProcessedNode>> nodeWithHalo = rightOuterJoin(subhalosIdPair,
                processedNodesPair, subhaloParallelism);


        // keyed by fof index of the node
        JavaPairRDD<Long, Tuple2<Optional<ProcessedSubhalo>, ProcessedNode>> fofHalos =
                mapToPair(nodeWithHalo,
                        tuple -> {
                            // Re-keys by the node's fof id so each node with its optional subhalo
                            // can be joined with fofRdd.
                            return new Tuple2<>(tuple._2._2.getFofIndex(), tuple._2);
                        });

        Broadcast<Double> boxSize = jsc.broadcast(this.boxSize);
        Broadcast<Integer> partitionsCount = jsc.broadcast(this.partitionsCount);

        // The right outer join keeps nodes whose fof id matches no fof; those take the else
        // branch.
        JavaRDD<Subhalo> halos = rightOuterJoin(fofRdd, fofHalos, subhaloParallelism).map(
                        tuple -> {
                            Optional<ProcessedFof> fof = tuple._2._1;
                            Tuple2<Optional<ProcessedSubhalo>, ProcessedNode> haloTuple = tuple._2._2;
                            Optional<ProcessedSubhalo> subhalo = haloTuple._1;
                            ProcessedNode node = haloTuple._2;

                            // The box index uses the node's position, not the subhalo row's, so it
                            // is defined even when no subhalo matched.
                            int boxIndex = BoxUtils.calculateBoxIndex(node.getPosition_x(),
                                    node.getPosition_y(),
                                    node.getPosition_z(),
                                    boxSize.getValue(),
                                    partitionsCount.getValue());

                            Subhalo halo = new Subhalo(subhalo, node, boxIndex);

                            //id-position_in_catalogue
                            // A fof without a FoF-centre node has no catalogue position to count from.
                            if (fof.isPresent() && fof.get().getFirstHaloPositionInCatalogue() != null) {
                                // The fof's first-halo catalogue position is the base from which
                                // each member's position inside its fof is counted.
                                Long startOffset = fof.get().getFirstHaloPositionInCatalogue();

                                //We need to make sure, that fof roots not becames subhalos
                                //so we have to add offset for each group
                                //so in the end should be fof=1(7), sub=1;  fof=2(0), sub=1 (not 8 as it would be without offset)
                                Long offsetInFof = node.getPositionInCatalogue() - startOffset;

                                // Any exception here, for example from unboxing a null Long,
                                // prints the involved values to the executor's stdout and is
                                // rethrown, failing the task.
                                try {
                                    halo.setParent_subhalo_id(halo.getSubhalo_id() - offsetInFof + halo.getParent_subhalo_id());
                                } catch (Exception e) {
                                    System.out.println("QQQ ERROR ");
                                    System.out.println("QQQ halo "+halo);
                                    System.out.println("QQQ halo.getSnapshot_id() "+halo.getSnapshot_id());
                                    System.out.println("QQQ halo.getFof_id() "+halo.getFof_id());
                                    System.out.println("QQQ halo.getSubhalo_id() "+halo.getSubhalo_id());
                                    System.out.println("QQQ offsetInFof "+offsetInFof);
                                    System.out.println("QQQ halo.getParent_subhalo_id() "+halo.getParent_subhalo_id());
                                    throw e;
                                }
                            } else {
                                // subhalo with no fof (or no fof centre) edge case - just one halo in fof
                                halo.setParent_subhalo_id(halo.getSubhalo_id());
                            }

                            return halo;
                        });
        rdds.put(SparkTable.SUBHALO, halos);
    }

    /**
     * Lets main stop the context created by the base class once the task ends.
     */
    public JavaSparkContext getJsc() {
        return jsc;
    }


    /**
     * Arguments are root path, output path, box size, partitions count and an optional
     * omitInterpolated flag. parseBoolean yields false for any text other than "true", ignoring
     * case.
     */
    public static void main(String[] args) throws Exception {
        Path rootPath = new Path(args[0]);
        Path outputPath = new Path(args[1]);
        double boxSize = Double.valueOf(args[2]);
        int partitionsCount = Integer.valueOf(args[3]);
        boolean omitInterpolated = false;
        if (args.length > 4) {
            omitInterpolated = Boolean.parseBoolean(args[4]);
        }

        SparkConf sparkConf = new SparkConf();

        ProcessFof processFof = new ProcessFof(rootPath, outputPath, boxSize, partitionsCount, omitInterpolated, sparkConf);

        try {
            processFof.startTask();
        } finally {
            // The context is stopped even when startTask throws, so Spark resources are released
            // on failure too.
            processFof.getJsc().stop();
        }
    }

    /**
     * Hands the base class every SparkTable constant as the set of tables this job works with.
     */
    @Override
    protected SparkTableBase<?>[] getSparkTables() {
        return SparkTable.values();
    }
}
