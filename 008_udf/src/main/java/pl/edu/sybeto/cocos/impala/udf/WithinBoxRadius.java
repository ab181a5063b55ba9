/*
 * Tests whether a given packed cell number lies among the grid cells touched by an axis-aligned
 * cube of half-width radius around a point, in a grid of partitionsCount cells per axis over a
 * cube of side boxSize that wraps at its edges. Per axis, the cells from floor((p - r)*N/boxSize)
 * to floor((p + r)*N/boxSize) are listed, wrapping below 0 or above the last cell, and every
 * combination is packed as x*N*N + y*N + z and searched for the given number.
 */
package pl.edu.sybeto.cocos.impala.udf;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.io.BooleanWritable;
import org.apache.hadoop.io.LongWritable;

public abstract class WithinBoxRadius extends UDF {

    private final Double boxSize;
    private final Integer partitionsCount;
    private final Double modifier;
    private final Integer maxPosition;
    private final Integer minPosition;

    protected WithinBoxRadius(Double boxSize, Integer partitionsCount) {
        this.boxSize = boxSize;
        this.partitionsCount = partitionsCount;
        modifier = partitionsCount / boxSize;
        maxPosition = partitionsCount - 1;
        minPosition = 0;
    }

    public BooleanWritable evaluate(LongWritable position, DoubleWritable posX, DoubleWritable posY, DoubleWritable posZ, DoubleWritable radius) {
        // Coordinates above boxSize are clamped to boxSize before the cell ranges are worked out.
        List<Long> boxes = calculateBoxes(Math.min(boxSize, posX.get()),
                Math.min(boxSize, posY.get()),
                Math.min(boxSize, posZ.get()), radius.get());
        return new BooleanWritable(boxes.contains(position.get()));
    }

    private List<Long> calculateBoxes(double pos_x, double pos_y, double pos_z, double radius) {
        List<Long> boxes = new ArrayList<>();

        List<Long> pos_x_values, pos_y_values, pos_z_values;

        // A radius above half the box makes the span 2r wider than an axis, so every cell on each
        // axis is taken.
        if (radius > boxSize / 2.0) {
            pos_x_values = LongStream.range(0, partitionsCount).boxed().collect(Collectors.toList());
            pos_y_values = LongStream.range(0, partitionsCount).boxed().collect(Collectors.toList());
            pos_z_values = LongStream.range(0, partitionsCount).boxed().collect(Collectors.toList());

        } else {
            pos_x_values = getValues(calculatePosOverflow(pos_x, -radius), calculatePosOverflow(pos_x, radius));
            pos_y_values = getValues(calculatePosOverflow(pos_y, -radius), calculatePosOverflow(pos_y, radius));
            pos_z_values = getValues(calculatePosOverflow(pos_z, -radius), calculatePosOverflow(pos_z, radius));
        }

        for (long x : pos_x_values) {
            // Same packing as the single-cell index: x*N*N + y*N + z.
            long position_x = x * partitionsCount * partitionsCount;
            for (long y : pos_y_values) {
                long position_y = y * partitionsCount + position_x;
                for (long z : pos_z_values) {
                    boxes.add(position_y + z);
                }
            }
        }
        return boxes;
    }

    private List<Long> getValues(long from, long to) {
        List<Long> values = new ArrayList<>();

        // Example with N 10 and boxSize 100: point 2, radius 5 gives from -1 and to 0, so cell 9
        // and then 0.
        if (from < minPosition) {

            for (long pos = partitionsCount + from; pos < partitionsCount; pos++) {
                values.add(pos);
            }

            for (long pos = 0; pos <= to; pos++) {
                values.add(pos);
            }

        } else if (to > maxPosition) {
            for (long pos = from; pos < partitionsCount; pos++) {
                values.add(pos);
            }
            for (long pos = 0; pos <= to - partitionsCount; pos++) {
                values.add(pos);
            }
        } else {
            for (long pos = from; pos <= to; pos++) {
                values.add(pos);
            }
        }
        return values;
    }

    private long calculatePosOverflow(double pos, double radius) {
        // floor rather than a cast, so a negative sum such as -0.3 cells gives -1 and triggers the
        // low wrap.
        return (long) Math.floor((pos + radius) * modifier);
    }
}
