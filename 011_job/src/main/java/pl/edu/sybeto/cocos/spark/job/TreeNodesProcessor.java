/*
 * Links the nodes of one merger tree into descendant chains, numbers them depth-first, and groups
 * them into a tree group, per-root trees and per-branch node sets. process first calls
 * processTreeNodes, which fills the allNodes map and joins each node to its descendant through
 * getNode. It then walks down from every root with processTree and getNextNode to give each node a
 * preorder id and the largest id in its subtree. process then groups the linked nodes by root and
 * by branch id, counts subhalos and branches, and works out each branch's largest redshift.
 * omitInterpolated must be stored before linking starts, because getNode reads it.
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
     * Every input node keyed by node index, filled by processTreeNodes and read by getNode to
     * resolve descendant indices; entries are only ever added.
     */
    private final TLongObjectMap<ProcessedNodeWithAscendants> allNodes = new TLongObjectHashMap<>();
    /**
     * Kept as a field so getNode and the linking loop see the flag without it being passed down.
     */
    private boolean omitInterpolated;

    /**
     * Compute multiple outputs for one merger tree.
     *
     * @param tree merger tree data
     * @param nodes nodes within merger tree
     * @param omitInterpolated if interpolated nodes should be omitted on processing
     */
    public Tuple2<SubhaloTreeGroup, Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>> process(
            ProcessedTree tree,
            Iterable<MergerTreeNode> nodes, boolean omitInterpolated) {
        // Must come before processTreeNodes, since getNode and the final filter both read this
        // flag.
        this.omitInterpolated = omitInterpolated;
        Collection<ProcessedNodeWithAscendants> processedNodes = processTreeNodes(tree, nodes);

        SubhaloTreeGroup treeGroup = new SubhaloTreeGroup(tree);

        final Tuple2<SubhaloTreeGroup, Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>> result = new Tuple2(
                treeGroup, new HashMap<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>());

        TLongObjectMap<SubhaloTree> trees = new TLongObjectHashMap<>();
        TLongObjectMap<SubhaloBranch> branches = new TLongObjectHashMap<>();

        SubhaloTree haloTree;
        SubhaloBranch haloBranch;

        Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>> resultTrees = result._2;

        // Each node is put in exactly one tree, chosen by its root node, and one branch, chosen by
        // its branch id. The tree and branch counters grow by one per node.
        for (ProcessedNodeWithAscendants node : processedNodes) {

            // The Boolean is true only when this call created the tree, so the branch map for that
            // tree is made exactly once.
            Tuple2<SubhaloTree, Boolean> haloTreeTuple = getTree(treeGroup, trees, node);
            haloTree = haloTreeTuple._1;
            if (haloTreeTuple._2) {
                resultTrees.put(haloTree, new HashMap<SubhaloBranch, Collection<ProcessedMergerTreeNode>>());
            }
            Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>> branchNodes = resultTrees.get(haloTree);
            // Branches are looked up by branch id alone, so the first node seen for a branch fixes
            // which tree that branch belongs to.
            haloBranch = getBranch(treeGroup, branches, node, haloTree);
            if (!branchNodes.containsKey(haloBranch)) {
                branchNodes.put(haloBranch, new HashSet<ProcessedMergerTreeNode>());
            }
            branchNodes.get(haloBranch).add(node.toProcessedNode());
            haloBranch.incrementNumberOfSubhalos();
            // Running maximum over the branch's nodes; its final value is known only after the
            // loop ends.
            haloBranch.setRedshiftMax(Math.max(haloBranch.getRedshiftMax(), node.getRedshift()));
            haloTree.incrementNumberOfSubhalos();

            // The ids are written onto the shared delegate, so the copy already placed in the set
            // carries them too.
            node.setTreeId(haloTree.getTree_id());
            node.setBranchId(haloBranch.getBranch_id());
            node.setTreeGroupId(treeGroup.getTree_group_id());
        }

        // Second pass, run once every branch maximum is final. For example, a branch whose nodes
        // have redshifts 0.5, 1.2 and 2.0 gives any of its nodes whose redshiftMax is zero or less
        // the value 2.0.
        for (Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>> branchNodes : resultTrees.values()) {
            for (Map.Entry<SubhaloBranch, Collection<ProcessedMergerTreeNode>> entry : branchNodes.entrySet()) {
                for (ProcessedMergerTreeNode node : entry.getValue()) {
                    if (node.getRedshiftMax() <= 0) {
                        node.setRedshiftMax(entry.getKey().getRedshiftMax());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Finds or creates the tree keyed by the node's root node index. Returns the tree and whether
     * it was created now, which also bumps the group's tree count.
     */
    private Tuple2<SubhaloTree, Boolean> getTree(SubhaloTreeGroup treeGroup, TLongObjectMap<SubhaloTree> trees, ProcessedNodeWithAscendants node) {

        ProcessedMergerTreeNode rootNode = node.getRootNode();
        if (rootNode == null) {
            LOGGER.warn("There is no rootNode for node: " + node.getNodeIndex() + " within tree " + node.getTreeId());
        }

        long rootNodeId = rootNode.getNodeIndex();
        if (trees.containsKey(rootNodeId)) {
            SubhaloTree haloTree = trees.get(rootNodeId);
            return new Tuple2<>(haloTree, false);
        } else {
            SubhaloTree haloTree = new SubhaloTree(rootNode.getNodeIndex(), treeGroup.getTree_group_id());
            treeGroup.incrementNumberOfTrees();
            trees.put(haloTree.getTree_id(), haloTree);
            return new Tuple2<>(haloTree, true);
        }
    }

    /**
     * Finds or creates the branch for the node's branch id. A new branch adds one to the branch
     * counts of both the group and the given tree.
     */
    private SubhaloBranch getBranch(SubhaloTreeGroup treeGroup, TLongObjectMap<SubhaloBranch> branches, ProcessedNodeWithAscendants node, SubhaloTree haloTree) {
        SubhaloBranch haloBranch;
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

    /**
     * Works in three stages. It wraps every input node into allNodes, links each kept node to its
     * resolved descendant while collecting the nodes that have none as roots, then numbers each
     * root's subtree in turn.
     */
    private Collection<ProcessedNodeWithAscendants> processTreeNodes(ProcessedTree tree, Iterable<MergerTreeNode> nodes) {
        try (Stream<MergerTreeNode> nodesStream = StreamSupport.stream(nodes.spliterator(), false)) {
            nodesStream.forEach((n) -> {
                allNodes.put(n.getNodeIndex(), new ProcessedNodeWithAscendants(new ProcessedMergerTreeNode(n)));
            });
        }

        List<ProcessedNodeWithAscendants> rootNodes = new ArrayList<>();

        for (ProcessedNodeWithAscendants node : allNodes.valueCollection()) {
            // When omitInterpolated is set, interpolated nodes are never linked or made roots.
            // getNode skips over them so their ascendants attach to the next real descendant.
            if ((node.getIsInterpolated() == 0 || !omitInterpolated)) {
                // getNode may skip interpolated descendants, so the node that comes back can
                // differ from this index.
                long descendantIndex = node.getDescendantIndex();
                ProcessedNodeWithAscendants descendantNode = getNode(descendantIndex);

                if (descendantNode != null) {
                    // The descendant fields are rewritten to the resolved node, so a node whose
                    // direct descendant was an omitted interpolated node now points at the next
                    // real one.
                    node.setDescendantIndex(descendantNode.getNodeIndex());
                    node.setDescendantHostIndex(descendantNode.getHostIndex());
                    node.setDescendantSnapshot(descendantNode.getSnapshot());
                    descendantNode.getAscendants().put(node.getNodeIndex(), node);
                    // If several ascendants share the descendant's branch id, the last one linked
                    // is kept as the same-branch ascendant.
                    if (descendantNode.getBranchId().equals(node.getBranchId())) {
                        descendantNode.setSameBranchAscendant(node);
                    }
                } else {
                    // -1 marks "no descendant", so only an index that is set but missing from this
                    // tree logs a warning.
                    if (descendantIndex != -1L) {
                        LOGGER.warn("There is no descendant node with index: " + descendantIndex + " within tree " + node.getTreeId() + " for node " + node.getNodeIndex());
                        // descendant indices above 1e16 are reset to "no descendant"
                        if (node.getDescendantIndex() > 1E16) {
                            node.setDescendantIndex(-1L);
                            node.setDescendantHostIndex(-1L);
                            node.setDescendantSnapshot(-1L);
                        }
                    }
                    // A root's rootNode is its own delegate, which makes isRootNode true and lets
                    // getTree key the tree by the root's own index.
                    node.setRootNode(node.toProcessedNode());
                    rootNodes.add(node);
                }
            }
        }

        long nodeMergerTreeIndex = tree.getMergerTreeIndex();

        // Ids run on without gaps across roots. If the tree index is 100 and the first root's
        // subtree holds 3 nodes, those get 100 to 102 and the next root gets 103.
        for (ProcessedNodeWithAscendants node : rootNodes) {
            node.setMergerTreeNodeId(nodeMergerTreeIndex++);
            nodeMergerTreeIndex = processTree(node, nodeMergerTreeIndex);
        }

        // Without omission this returns the live value view of allNodes; with omission it returns
        // a new list that holds no interpolated nodes.
        Collection<ProcessedNodeWithAscendants> result = allNodes.valueCollection();

        if (omitInterpolated) {
            return result.stream().filter((node) -> node.getIsInterpolated() == 0).collect(Collectors.toList());
        } else {
            return result;
        }
    }

    /**
     * Follows descendant links past interpolated nodes when they are omitted. It returns null if
     * any index on the way is not in allNodes.
     */
    private ProcessedNodeWithAscendants getNode(long nodeIndex) {
        ProcessedNodeWithAscendants node = allNodes.get(nodeIndex);
        if (node == null) {
            return null;
        }
        if (node.getIsInterpolated() != 0 && omitInterpolated) {
            return getNode(node.getDescendantIndex());
        } else {
            return node;
        }
    }

    /**
     * Preorder numbering: each ascendant gets the next id before its own subtree is numbered, and
     * the return value is the next free id. For example, a root with id 10, whose same-branch
     * ascendant A is a leaf and whose other ascendant B is a leaf, gives A 11 and B 12, and the
     * root's max id is 12.
     */
    private long processTree(ProcessedNodeWithAscendants node, long nodeMergerTreeIndex) {
        long maxNodeIndex = node.getMergerTreeNodeId();
        ProcessedNodeWithAscendants nextNode = getNextNode(node);
        while (nextNode != null) {
            nextNode.setRootNode(node.getRootNode());
            nextNode.setMergerTreeNodeId(nodeMergerTreeIndex++);
            nodeMergerTreeIndex = processTree(nextNode, nodeMergerTreeIndex);
            // After each child, the last id used (next free minus one) is the largest id so far in
            // this node's subtree.
            maxNodeIndex = nodeMergerTreeIndex - 1;
            nextNode = getNextNode(node);
        }
        node.setMergerTreeMaxId(maxNodeIndex);
        return nodeMergerTreeIndex;
    }

    /**
     * Takes ascendants out of the map, so each is visited once and the map is empty after the
     * walk. The same-branch ascendant comes first, giving the main branch consecutive ids; the
     * rest follow HashMap key order.
     */
    private ProcessedNodeWithAscendants getNextNode(ProcessedNodeWithAscendants node) {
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
