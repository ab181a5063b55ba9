/*
 * Maps a 3D point to a single index in a gridSize-cubed grid over a cube of side boxSize, packing
 * the three per-axis cells as x*g*g + y*g + z.
 */
package pl.edu.sybeto.cocos.impala.udf;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.io.LongWritable;

public abstract class DensityGridIndex extends UDF {

    private final double modifier;
    private final int gridSize;

    protected DensityGridIndex(double boxSize, Integer gridSize) {
        modifier = gridSize / boxSize;
        this.gridSize = gridSize;
    }

    public LongWritable evaluate(DoubleWritable posX, DoubleWritable posY, DoubleWritable posZ) {
        long result = gridSize*gridSize * getPos(posX)
                + gridSize * getPos(posY) + getPos(posZ);
        return new LongWritable(result);
    }

    protected long getPos(DoubleWritable pos) {
        // Cell along one axis is the position times gridSize/boxSize, truncated, with the top edge
        // clamped to gridSize - 1.
        return Math.min((long) (modifier * pos.get()), gridSize - 1);
    }


}
