/*
 * Checks the grid and distance UDFs on a periodic box of edge 100, each created as an empty
 * anonymous subclass. Results come back as writables, read with get().
 */
package pl.edu.sybeto.cocos.impala.udf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.io.LongWritable;
import org.junit.Test;

public class UdfTest {

    private static DoubleWritable d(double value) {
        return new DoubleWritable(value);
    }

    @Test
    public void gridIndexUsesXnnYnZLayoutAndCapsTheBoxEdge() {
        Box box = new Box(100d, 4) { };
        // Four partitions give cells of edge 25, so (30, 60, 90) falls in cells (1, 2, 3), and
        // 1*16 + 2*4 + 3 = 27. At 100 the index 4 is capped to 3, giving 3*16 + 3*4 + 3 = 63.
        assertEquals(27L, box.evaluate(d(30), d(60), d(90)).get());
        assertEquals(63L, box.evaluate(d(100), d(100), d(100)).get());

        DensityGridIndex grid = new DensityGridIndex(100d, 8) { };
        // Eight partitions give cells of edge 12.5, so (20, 30, 40) falls in (1, 2, 3), and 1*64 +
        // 2*8 + 3 = 83. x = 100 is capped to cell 7, and 7*64 = 448.
        assertEquals(83L, grid.evaluate(d(20), d(30), d(40)).get());
        assertEquals(448L, grid.evaluate(d(100), d(0), d(0)).get());
    }

    @Test
    public void periodicDistanceWrapsTheBoundaryAndIsStrictAtTheRadius() {
        Within within = new Within(100d) { };
        // Across the boundary |1 - 99| = 98 wraps to 2, which is inside radius 3. With radius 2
        // the result is false because the comparison is strict, and x = 40 is 39 away.
        assertTrue(within.evaluate(d(1), d(50), d(50), d(99), d(50), d(50), d(3)).get());
        assertFalse(within.evaluate(d(1), d(50), d(50), d(99), d(50), d(50), d(2)).get());
        assertFalse(within.evaluate(d(1), d(50), d(50), d(40), d(50), d(50), d(3)).get());
    }

    @Test
    public void cellSelectionWrapsAroundTheBox() {
        WithinBoxArea area = new WithinBoxArea(100d, 4) { };
        assertTrue(area.evaluate(new LongWritable(48), d(80), d(10), d(10), d(10), d(10), d(10)).get());
        assertTrue(area.evaluate(new LongWritable(0), d(80), d(10), d(10), d(10), d(10), d(10)).get());
        assertFalse(area.evaluate(new LongWritable(16), d(80), d(10), d(10), d(10), d(10), d(10)).get());

        WithinBoxRadius radius = new WithinBoxRadius(100d, 4) { };
        // Cell 53 is (3, 1, 1): x from 5 - 10 wraps to 95 and lands in cell 3, and y 40..60 covers
        // cell 1. Cell 5 is (0, 1, 1), and cell 21 is (1, 1, 1), which lies outside x -5..15. With
        // radius 60, the far corner cell 63 is reached as well.
        assertTrue(radius.evaluate(new LongWritable(53), d(5), d(50), d(50), d(10)).get());
        assertTrue(radius.evaluate(new LongWritable(5), d(5), d(50), d(50), d(10)).get());
        assertFalse(radius.evaluate(new LongWritable(21), d(5), d(50), d(50), d(10)).get());
        assertTrue(radius.evaluate(new LongWritable(63), d(5), d(50), d(50), d(60)).get());
    }
}
