/*
 * Tests TreeNodesProcessor.processTreeNodes directly, without Spark. process makes a tree with the
 * given starting index, passes it the nodes and maps each nodeIndex to the pair
 * "mergerTreeNodeId-mergerTreeMaxId".
 */
package pl.edu.sybeto.cocos.spark.job;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import pl.edu.sybeto.cocos.spark.job.model.MergerTree;
import pl.edu.sybeto.cocos.spark.job.model.MergerTreeNode;

public class TreeNodesProcessorTest {

    /**
     * Sets only the fields these tests need: the index, the descendant and the branch.
     */
    private static MergerTreeNode node(long nodeIndex, long descendantIndex, long branchId) {
        MergerTreeNode node = new MergerTreeNode();
        node.setNodeIndex(nodeIndex);
        node.setDescendantIndex(descendantIndex);
        node.setBranchId(branchId);
        return node;
    }

    private static Map<Long, String> process(long mergerTreeIndex, MergerTreeNode... nodes) {
        MergerTree tree = new MergerTree();
        tree.setMergerTreeIndex(mergerTreeIndex);
        Map<Long, String> numbers = new HashMap<>();
        for (MergerTreeNode node : new TreeNodesProcessor().processTreeNodes(tree, Arrays.asList(nodes))) {
            numbers.put(node.getNodeIndex(), node.getMergerTreeNodeId() + "-" + node.getMergerTreeMaxId());
        }
        return numbers;
    }

    @Test
    public void everyRootStartsTheNextBlockAndAMissingDescendantMakesARoot() {
        // Starting at 10: root 1 takes 10 and its ascendant 2 takes 11, so 1 spans 10-11. Node 3's
        // descendant 99 is not in the list, so node 3 is a root of its own and takes 12.
        Map<Long, String> numbers = process(10, node(1, -1, 1), node(2, 1, 1), node(3, 99, 2));
        Map<Long, String> expected = new HashMap<>();
        expected.put(1L, "10-11");
        expected.put(2L, "11-11");
        expected.put(3L, "12-12");
        assertEquals(expected, numbers);
    }

    @Test
    public void ascendantsOnOtherBranchesAreNumberedWhenTheOwnBranchEnds() {
        // Node 1 takes 0 and spans all four. Node 2 (branch 2) takes 1, node 3 takes 2 and its
        // ascendant 4 on branch 3 takes 3, so node 3 spans 2-3.
        Map<Long, String> numbers = process(0, node(1, -1, 1), node(2, 1, 2), node(3, 1, 3), node(4, 3, 3));
        assertEquals("0-3", numbers.get(1L));
        assertEquals(4, numbers.size());
        assertEquals(Arrays.asList("1-1", "2-3", "3-3"),
                Arrays.asList(numbers.get(2L), numbers.get(3L), numbers.get(4L)));
    }
}
