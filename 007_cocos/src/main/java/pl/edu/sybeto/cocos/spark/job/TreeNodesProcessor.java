/*
 * Builds the tree, branch and group structure for the merger tree nodes of one ProcessedTree.
 * processTreeNodes loads every node into allNodes, links each node to its descendant (skipping
 * interpolated nodes when asked), marks nodes without a found descendant as roots and numbers each
 * root's subtree depth-first with merger-tree ids and subtree maxima. process then groups the
 * nodes by root node into SubhaloTree objects and by branch id into SubhaloBranch objects,
 * counting trees, branches and subhalos, and writes those ids back into the nodes.
 * omitInterpolated is stored per call and read by getNode and processTreeNodes, so process must
 * set it first.
 */
package pl.edu.sybeto.cocos.spark.job;

import gnu.trove.map.TLongObjectMap;
import gnu.trove.map.hash.TLongObjectHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.apache.log4j.Logger;

import pl.edu.sybeto.cocos.imports.model.hdf5.MergerTreeNode;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedMergerTreeNode;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedNodeWithAscendants;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedTree;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloBranch;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloTree;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloTreeGroup;

import scala.Tuple2;

public class TreeNodesProcessor {

    private static final transient Logger LOGGER = Logger.getLogger(TreeNodesProcessor.class);
    /**
     * Keyed by node index and never cleared, so on a reused instance the nodes of earlier process
     * calls stay in it and take part in later calls; a repeated node index keeps only the last
     * node.
     */
    private final TLongObjectMap<ProcessedNodeWithAscendants> allNodes = new TLongObjectHashMap<>();
    private boolean omitInterpolated;

    public Tuple2<SubhaloTreeGroup, Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>> process(
            ProcessedTree tree, Iterable<MergerTreeNode> nodes, boolean omitInterpolated) {
        this.omitInterpolated = omitInterpolated;
        Collection<ProcessedNodeWithAscendants> processedNodes = processTreeNodes(tree, nodes);
        SubhaloTreeGroup treeGroup = new SubhaloTreeGroup(tree);
        Tuple2<SubhaloTreeGroup, Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>> result = new Tuple2<>(treeGroup, new HashMap<>());
        TLongObjectMap<SubhaloTree> trees = new TLongObjectHashMap<>();
        TLongObjectMap<SubhaloBranch> branches = new TLongObjectHashMap<>();
        Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>> resultTrees = result._2;
        // The trees and branches maps make each root node and each branch id yield one shared
        // object, so counters add up across all nodes of the group.
        for (ProcessedNodeWithAscendants node : processedNodes) {
            Tuple2<SubhaloTree, Boolean> haloTreeTuple = getTree(treeGroup, trees, node);
            SubhaloTree haloTree = haloTreeTuple._1;
            // The flag is true only when getTree just created the tree, which is when its branch
            // map has to be created.
            if (haloTreeTuple._2) {
                resultTrees.put(haloTree, new HashMap<>());
            }
            Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>> branchNodes = resultTrees.get(haloTree);
            SubhaloBranch haloBranch = getBranch(treeGroup, branches, node, haloTree);
            if (!branchNodes.containsKey(haloBranch)) {
                branchNodes.put(haloBranch, new HashSet<>());
            }
            // toProcessedNode returns the wrapped node itself, so the stored nodes also get the
            // tree, branch and group ids set below.
            branchNodes.get(haloBranch).add(node.toProcessedNode());
            haloBranch.incrementNumberOfSubhalos();
            haloTree.incrementNumberOfSubhalos();

            node.setTreeId(haloTree.getTree_id());
            node.setBranchId(haloBranch.getBranch_id());
            node.setTreeGroupId(treeGroup.getTree_group_id());
        }
        return result;
    }

    private Tuple2<SubhaloTree, Boolean> getTree(SubhaloTreeGroup treeGroup, TLongObjectMap<SubhaloTree> trees, ProcessedNodeWithAscendants node) {
        long rootNodeId = node.getRootNode().getNodeIndex();
        SubhaloTree haloTree;
        // Trees are looked up by root node index and stored under the tree's id; a new one also
        // raises the group's tree count.
        if (trees.containsKey(rootNodeId)) {
            haloTree = trees.get(rootNodeId);
            return new Tuple2<>(haloTree, false);
        } else {
            haloTree = new SubhaloTree(node.getRootNode().getNodeIndex(), treeGroup.getTree_group_id());
            treeGroup.incrementNumberOfTrees();
            trees.put(haloTree.getTree_id(), haloTree);
            return new Tuple2<>(haloTree, true);
        }
    }

    private SubhaloBranch getBranch(SubhaloTreeGroup treeGroup, TLongObjectMap<SubhaloBranch> branches, ProcessedNodeWithAscendants node, SubhaloTree haloTree) {
        SubhaloBranch haloBranch;
        // Branches are keyed by the node's branch id alone, and a new branch raises both the
        // group's and its tree's branch counts.
        if (branches.containsKey(node.getBranchId())) {
            haloBranch = branches.get(node.getBranchId());
        } else {
            haloBranch = new SubhaloBranch(node.getBranchId(), haloTree);
            treeGroup.incrementNumberOfBranches();
            haloTree.incrementNumberOfBranches();
            branches.put(node.getBranchId(), haloBranch);
        }
        return haloBranch;
    }

    private Collection<ProcessedNodeWithAscendants> processTreeNodes(ProcessedTree tree, Iterable<MergerTreeNode> nodes) {
        try (Stream<MergerTreeNode> nodesStream = StreamSupport.stream(nodes.spliterator(), false)) {
            // All nodes must be in allNodes before linking, because a node may refer to a
            // descendant that comes later in the input.
            nodesStream.forEach(n -> {
                allNodes.put(n.getNodeIndex(), new ProcessedNodeWithAscendants(new ProcessedMergerTreeNode(n)));
            });
        }
        List<ProcessedNodeWithAscendants> rootNodes = new ArrayList<>();
        for (ProcessedNodeWithAscendants node : allNodes.valueCollection()) {
            // Skipped interpolated nodes get no descendant link and are never roots, so they are
            // left out of the numbering.
            if (node.getIsInterpolated() != 0 && omitInterpolated) {
                continue;
            }
            long descendantIndex = node.getDescendantIndex();
            // getNode may skip past interpolated descendants, so the stored descendant index, host
            // index and snapshot are replaced with those of the node actually found.
            ProcessedNodeWithAscendants descendantNode = getNode(descendantIndex);
            if (descendantNode != null) {
                node.setDescendantIndex(descendantNode.getNodeIndex());
                node.setDescendantHostIndex(descendantNode.getHostIndex());
                node.setDescendantSnapshot(descendantNode.getSnapshotNumber());
                descendantNode.getAscendants().put(node.getNodeIndex(), node);
                // If several ascendants share the descendant's branch id, the last one visited is
                // the one kept as same-branch ascendant.
                if (descendantNode.getBranchId().equals(node.getBranchId())) {
                    descendantNode.setSameBranchAscendant(node);
                }
            } else {
                if (descendantIndex != -1) {
                    LOGGER.warn("There is no descendant node with index: " + descendantIndex + " within tree " + node.getTreeId() + " for node " + node.getNodeIndex());
                    // descendant indices above 1e16 are reset to "no descendant"
                    if (node.getDescendantIndex() > 1E16) {
                        node.setDescendantIndex(-1L);
                        node.setDescendantHostIndex(-1L);
                        node.setDescendantSnapshot(-1L);
                    }
                }
                // A node whose descendant is missing becomes the root of its own tree, also when
                // its descendant index stays a value other than -1.
                node.setRootNode(node.toProcessedNode());
                rootNodes.add(node);
            }
        }
        // Ids start at the tree's merger tree index and run on across roots; root order follows
        // the hash map's iteration order, not input order.
        long nodeMergerTreeIndex = tree.getMergerTreeIndex();
        for (ProcessedNodeWithAscendants node : rootNodes) {
            node.setMergerTreeNodeId(nodeMergerTreeIndex++);
            nodeMergerTreeIndex = processTree(node, nodeMergerTreeIndex);
        }
        Collection<ProcessedNodeWithAscendants> result = allNodes.valueCollection();
        // Interpolated nodes were loaded and may be walked through, but are removed from the
        // returned collection.
        if (omitInterpolated) {
            return result.stream().filter(node -> node.getIsInterpolated() == 0).collect(Collectors.toList());
        } else {
            return result;
        }
    }

    private ProcessedNodeWithAscendants getNode(long nodeIndex) {
        ProcessedNodeWithAscendants node = allNodes.get(nodeIndex);
        if (node == null) {
            return null;
        } else if (node.getIsInterpolated() != 0 && omitInterpolated) {
            return getNode(node.getDescendantIndex());
        }
        return node;
    }

    private long processTree(ProcessedNodeWithAscendants node, long nodeMergerTreeIndex) {
        // Ids are assigned depth-first and each node's max id is the highest id in its subtree.
        // Example: root R has id 10 and ascendants A (same branch, with ascendant A1) and B; A
        // gets 11, A1 gets 12 with max 12, A gets max 12, B gets 13 with max 13, R gets max 13,
        // and 14 is returned.
        long maxNodeIndex = node.getMergerTreeNodeId();
        ProcessedNodeWithAscendants nextNode = getNextNode(node);
        while (nextNode != null) {
            nextNode.setRootNode(node.getRootNode());
            nextNode.setMergerTreeNodeId(nodeMergerTreeIndex++);
            nodeMergerTreeIndex = processTree(nextNode, nodeMergerTreeIndex);
            maxNodeIndex = nodeMergerTreeIndex - 1;
            nextNode = getNextNode(node);
        }
        node.setMergerTreeMaxId(maxNodeIndex);
        return nodeMergerTreeIndex;
    }

    // the ascendant on the same branch is visited first, the others in map order
    private ProcessedNodeWithAscendants getNextNode(ProcessedNodeWithAscendants node) {
        // Ascendants are removed as they are handed out, so each is visited once and the ascendant
        // map ends empty after processTree.
        if (node.getSameBranchAscendant() != null && node.getAscendants().containsKey(node.getSameBranchAscendant().getNodeIndex())) {
            return node.getAscendants().remove(node.getSameBranchAscendant().getNodeIndex());
        } else if (node.getAscendants().isEmpty()) {
            return null;
        } else {
            Long nextNodeIndex = node.getAscendants().keySet().iterator().next();
            return node.getAscendants().remove(nextNodeIndex);
        }
    }

}
