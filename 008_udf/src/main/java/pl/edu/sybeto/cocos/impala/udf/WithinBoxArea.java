/*
 * Tests whether a given packed cell number lies in the block of grid cells spanned from a start
 * point to an end point, in a grid of partitionsCount cells per axis over a cube of side boxSize
 * that wraps at its edges. Each axis becomes a run of cell numbers from the start cell forward to
 * the end cell, wrapping past the last cell back to 0, and every combination is packed as x*N*N +
 * y*N + z and searched for the given number.
 */
package pl.edu.sybeto.cocos.impala.udf;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.io.BooleanWritable;
import org.apache.hadoop.io.LongWritable;

public abstract class WithinBoxArea extends UDF {

    private final Double boxSize;
    private final Integer partitionsCount;
    private final Double modifier;
    private final Integer maxPosition;

    /**
     * modifier converts a coordinate to cells; maxPosition is the highest valid cell on each axis.
     */
    protected WithinBoxArea(Double boxSize, Integer partitionsCount) {
        this.boxSize = boxSize;
        this.partitionsCount = partitionsCount;
        modifier = partitionsCount/boxSize;
        maxPosition = partitionsCount - 1;
    }

    public BooleanWritable evaluate(LongWritable position, DoubleWritable posX, DoubleWritable posY, DoubleWritable posZ,
                                    DoubleWritable toPosX, DoubleWritable toPosY, DoubleWritable toPosZ) {
        List<Long> boxes = calculateBoxes(posX.get(), posY.get(), posZ.get(), toPosX.get(), toPosY.get(), toPosZ.get());
        return new BooleanWritable(boxes.contains(position.get()));
    }

    private List<Long> calculateBoxes(double pos_x, double pos_y, double pos_z, double to_pos_x, double to_pos_y, double to_pos_z) {
        List<Long> boxes = new ArrayList<>();

        // An end below its start is read as lying past the boundary, so adding boxSize keeps each
        // run going forward.
        to_pos_x = to_pos_x < pos_x ? to_pos_x + boxSize.doubleValue() : to_pos_x;
        to_pos_y = to_pos_y < pos_y ? to_pos_y + boxSize.doubleValue() : to_pos_y;
        to_pos_z = to_pos_z < pos_z ? to_pos_z + boxSize.doubleValue() : to_pos_z;

        List<Long> pos_x_values = getValues(calculatePosOverflow(pos_x), calculatePosOverflow(to_pos_x));
        List<Long> pos_y_values = getValues(calculatePosOverflow(pos_y), calculatePosOverflow(to_pos_y));
        List<Long> pos_z_values = getValues(calculatePosOverflow(pos_z), calculatePosOverflow(to_pos_z));

        for (long x : pos_x_values) {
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
        // Example with N 10 and boxSize 100: start 95 and end 3 become 95 and 103, so cells 9 to
        // 10; 10 exceeds 9, giving 9 and then 0.
        if (to > maxPosition) {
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

    private long calculatePosOverflow(double pos){
        // floor rather than a cast, so negative products round down instead of toward zero.
        return (long) Math.floor(pos*modifier);
    }
}
