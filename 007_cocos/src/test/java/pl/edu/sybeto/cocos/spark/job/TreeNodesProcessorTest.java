/*
 * Runs TreeNodesProcessor.process on small hand-built merger trees. The helper node() builds a
 * MergerTreeNode whose host index is its index plus 1000 and whose snapshot number drops by one
 * for every ten of the index. process() wraps the nodes in a ProcessedTree with merger tree index
 * 100, and nodes() flattens the result's tree, branch and node maps into one map by node index.
 * The tests check the depth-first node ids and max ids, the tree and branch counts, the skipping
 * and relinking of interpolated nodes, and how nodes whose descendant is absent become roots.
 */
package pl.edu.sybeto.cocos.spark.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import pl.edu.sybeto.cocos.imports.model.hdf5.MergerTreeNode;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedMergerTreeNode;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedTree;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloBranch;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloTree;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloTreeGroup;
import scala.Tuple2;

public class TreeNodesProcessorTest {

    /**
     * Snapshot numbers come from integer division: index 10 gives 9 - 1 = 8, index 21 gives 7 and
     * index 32 gives 6, so a descendant sits one snapshot later than its progenitor in these
     * trees.
     */
    private static MergerTreeNode node(long index, long branch, long descendant, long interpolated) {
        MergerTreeNode node = new MergerTreeNode();
        node.setNodeIndex(index);
        node.setBranchId(branch);
        node.setDescendantIndex(descendant);
        node.setIsInterpolated(interpolated);
        node.setHostIndex(index + 1000);
        node.setSnapshotNumber(9 - index / 10);
        return node;
    }

    private static Tuple2<SubhaloTreeGroup, Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>> process(
            boolean omitInterpolated, MergerTreeNode... nodes) {
        // Every node's tree group id must come back as this 100 (see assertIds), and in these
        // tests the node ids also start at 100.
        ProcessedTree tree = new ProcessedTree();
        tree.setMergerTreeIndex(100L);
        tree.setNumberOfBranches(5);
        return new TreeNodesProcessor().process(tree, Arrays.asList(nodes), omitInterpolated);
    }

    private static Map<Long, ProcessedMergerTreeNode> nodes(
            Tuple2<SubhaloTreeGroup, Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>> result) {
        Map<Long, ProcessedMergerTreeNode> nodes = new HashMap<>();
        // result._2 maps each SubhaloTree to its branches and their nodes; node indexes are
        // distinct in every test, so putting them into one map loses no node.
        for (Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>> branches : result._2.values()) {
            for (Collection<ProcessedMergerTreeNode> branchNodes : branches.values()) {
                for (ProcessedMergerTreeNode node : branchNodes) {
                    nodes.put(node.getNodeIndex(), node);
                }
            }
        }
        return nodes;
    }

    private static void assertIds(ProcessedMergerTreeNode node, long id, long maxId, long treeId, long branchId) {
        assertEquals(id, (long) node.getMergerTreeNodeId());
        assertEquals(maxId, (long) node.getMergerTreeMaxId());
        assertEquals(treeId, node.getTreeId());
        assertEquals(branchId, node.getBranchId());
        assertEquals(100L, (long) node.getTreeGroupId());
    }

    @Test
    public void numbersNodesDepthFirstWithTheSameBranchFirst() {
        // root 10 on branch 1 with progenitors 11 (branch 1) and 12 (branch 2), 13 before 12
        Tuple2<SubhaloTreeGroup, Map<SubhaloTree, Map<SubhaloBranch, Collection<ProcessedMergerTreeNode>>>> result =
                process(false, node(13, 2, 12, 0), node(12, 2, 10, 0), node(11, 1, 10, 0), node(10, 1, -1, 0));
        // Depth-first from root 10 (id 100): progenitor 11 on the same branch gets 101 and, as a
        // leaf, is its own max; 12 gets 102 and its progenitor 13 gets 103, so 12 and the root
        // both end at max 103, and the tree id of all four is the root's index 10.
        Map<Long, ProcessedMergerTreeNode> nodes = nodes(result);
        assertIds(nodes.get(10L), 100, 103, 10, 1);
        assertIds(nodes.get(11L), 101, 101, 10, 1);
        assertIds(nodes.get(12L), 102, 103, 10, 2);
        assertIds(nodes.get(13L), 103, 103, 10, 2);

        // The expected shape is one tree with two branches and four subhalos, with two nodes in
        // each branch, and a group counting one tree and two branches.
        SubhaloTree tree = result._2.keySet().iterator().next();
        assertEquals(1, result._2.size());
        assertEquals(2, (long) tree.getNbranch());
        assertEquals(4, (long) tree.getNsub());
        for (SubhaloBranch branch : result._2.get(tree).keySet()) {
            assertEquals(2, (long) branch.getNsub());
        }
        assertEquals(1, (long) result._1.getNtree());
        assertEquals(2, (long) result._1.getNbranch());
    }

    @Test
    public void omittedInterpolatedNodesLinkTheirProgenitorsToTheNextDescendant() {
        // A chain 10 <- 21 <- 32 in which only 21 is interpolated, at snapshots 8, 7 and 6.
        MergerTreeNode[] nodes = { node(10, 1, -1, 0), node(21, 1, 10, 1), node(32, 1, 21, 0) };
        // With omission, 21 is dropped and 32 is expected to point at 10 itself: descendant index
        // 10, host 1010 and snapshot 8. The numbering closes up to ids 100 and 101, so the root's
        // max becomes 101.
        Map<Long, ProcessedMergerTreeNode> kept = nodes(process(true, nodes));
        assertFalse(kept.containsKey(21L));
        ProcessedMergerTreeNode progenitor = kept.get(32L);
        assertIds(progenitor, 101, 101, 10, 1);
        assertEquals(10, progenitor.getDescendantIndex());
        assertEquals(1010, progenitor.getDescendantHostIndex());
        assertEquals(8, progenitor.getDescendantSnapshot());
        assertEquals(101, (long) kept.get(10L).getMergerTreeMaxId());

        // Without omission all three nodes stay, 32 keeps 21 as its descendant, and its id moves
        // up to 102.
        Map<Long, ProcessedMergerTreeNode> all = nodes(process(false, nodes));
        assertEquals(3, all.size());
        assertEquals(21, all.get(32L).getDescendantIndex());
        assertEquals(102, (long) all.get(32L).getMergerTreeNodeId());
    }

    @Test
    public void nodesWithAMissingDescendantBecomeRootsAndHugeIndexesAreCleared() {
        // This descendant index matches no node and is expected to be cleared to -1 together with
        // its host index 5. Node 11's descendant 7 also matches no node but stays 7, yet both
        // nodes are still roots of trees of their own, with tree ids 10 and 11.
        MergerTreeNode lost = node(10, 1, 20000000000000000L, 0);
        lost.setDescendantHostIndex(5);
        Map<Long, ProcessedMergerTreeNode> nodes = nodes(process(false, lost, node(11, 2, 7, 0)));
        assertEquals(-1, nodes.get(10L).getDescendantIndex());
        assertEquals(-1, nodes.get(10L).getDescendantHostIndex());
        assertEquals(7, nodes.get(11L).getDescendantIndex());
        assertEquals(10, nodes.get(10L).getTreeId());
        assertEquals(11, nodes.get(11L).getTreeId());
        // the second root continues the ids of the first
        assertEquals(201, nodes.get(10L).getMergerTreeNodeId() + nodes.get(11L).getMergerTreeNodeId());
    }
}
