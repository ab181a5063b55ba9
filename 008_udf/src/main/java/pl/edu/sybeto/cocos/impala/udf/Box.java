/*
 * Turns a 3D point into one cell number of an N×N×N grid laid over a cube of side boxSize, packed
 * as x*N*N + y*N + z.
 */
package pl.edu.sybeto.cocos.impala.udf;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.io.LongWritable;

public abstract class Box extends UDF {

    private final double modifier;
    private final long partitionsCount;

    protected Box(double boxSize, Integer partitionsCount) {
        modifier = partitionsCount / boxSize;
        this.partitionsCount = partitionsCount;
    }

    public LongWritable evaluate(DoubleWritable posX, DoubleWritable posY, DoubleWritable posZ) {
        long result = partitionsCount*partitionsCount * getPos(posX)
                + partitionsCount * getPos(posY) + getPos(posZ);
        return new LongWritable(result);
    }

    private long getPos(DoubleWritable pos) {
        // Scales by N/boxSize and truncates; e.g. boxSize 100, N 10: 57 gives cell 5, while 100
        // gives 10, clamped to the last cell 9.
        return Math.min((long) (modifier * pos.get()), partitionsCount - 1);
    }


}
