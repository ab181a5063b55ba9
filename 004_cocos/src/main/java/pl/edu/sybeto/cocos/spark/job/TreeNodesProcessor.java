/*
 * Numbers the nodes of one merger tree depth-first. Nodes are indexed by nodeIndex, and each is
 * attached as an ascendant of the node its descendantIndex points to; nodes whose descendant is
 * not in the same set become roots. Each root and its ascendants then get consecutive ids starting
 * at the tree's mergerTreeIndex, and every node records the last id used in its subtree. The
 * instance keeps state across the call, so it serves one tree only.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import pl.edu.sybeto.cocos.spark.job.model.MergerTree;
import pl.edu.sybeto.cocos.spark.job.model.MergerTreeNode;
import pl.edu.sybeto.cocos.spark.job.model.MergerTreeNodeWithAscendants;

public class TreeNodesProcessor {
    private Map<Long, MergerTreeNodeWithAscendants> allNodes = new HashMap<>();

    public Collection<? extends MergerTreeNode> processTreeNodes(MergerTree tree, Iterable<MergerTreeNode> nodes) {
        try (Stream<MergerTreeNode> nodesStream = StreamSupport.stream(nodes.spliterator(), false)) {
            nodesStream.forEach(n -> {
                // A repeated nodeIndex replaces the earlier node.
                allNodes.put(n.getNodeIndex(), new MergerTreeNodeWithAscendants(n));
            });
        }
        List<MergerTreeNodeWithAscendants> rootNodes = new ArrayList<>();
        for (MergerTreeNodeWithAscendants currentNode : allNodes.values()) {
            long descendantIndex = currentNode.getDescendantIndex();
            if (allNodes.get(descendantIndex) != null) {
                MergerTreeNodeWithAscendants descendantNode = allNodes.get(descendantIndex);
                descendantNode.getAscendants().put(currentNode.getNodeIndex(), currentNode);
                if (descendantNode.getBranchId().equals(currentNode.getBranchId())) {
                    descendantNode.setSameBranchAscendant(currentNode);
                }
            } else {
                rootNodes.add(currentNode);
            }
        }
        long nodeMergerTreeIndex = tree.getMergerTreeIndex();
        for (MergerTreeNodeWithAscendants rootNode : rootNodes) {
            // Roots are visited in the map's iteration order, and each starts at the next free id
            // after the previous root's subtree.
            rootNode.setMergerTreeNodeId(nodeMergerTreeIndex++);
            nodeMergerTreeIndex = processTree(rootNode, nodeMergerTreeIndex);
        }
        return allNodes.values();
    }

    private long processTree(MergerTreeNodeWithAscendants node, long nodeMergerTreeIndex) {
        // Ascendants take ids in pre-order: with root R at 10, a same-branch ascendant A and
        // another ascendant B, A gets 11, B gets 12, and R's max id becomes 12; a leaf keeps its
        // own id as its max.
        long maxNodeIndex = node.getMergerTreeNodeId();
        MergerTreeNodeWithAscendants nextNode = getNextNode(node);
        while (nextNode != null) {
            nextNode.setMergerTreeNodeId(nodeMergerTreeIndex++);
            nodeMergerTreeIndex = processTree(nextNode, nodeMergerTreeIndex);
            maxNodeIndex = nodeMergerTreeIndex - 1;
            // getNextNode removes each ascendant it returns, so the loop ends once all are
            // numbered and the ascendant maps are left empty.
            nextNode = getNextNode(node);
        }
        node.setMergerTreeMaxId(maxNodeIndex);
        return nodeMergerTreeIndex;
    }

    // Takes the same-branch ascendant first, then any remaining ascendant; removes it from the node.
    private MergerTreeNodeWithAscendants getNextNode(MergerTreeNodeWithAscendants node) {
        if (node.getSameBranchAscendant() != null
                && node.getAscendants().remove(node.getSameBranchAscendant().getNodeIndex()) != null) {
            return node.getSameBranchAscendant();
        } else if (node.getAscendants().isEmpty()) {
            return null;
        } else {
            Long nextNodeIndex = node.getAscendants().keySet().iterator().next();
            return node.getAscendants().remove(nextNodeIndex);
        }
    }

}
