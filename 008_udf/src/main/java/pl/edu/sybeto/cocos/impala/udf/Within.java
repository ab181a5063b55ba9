/*
 * Decides whether two 3D points lie closer than a radius in a space that wraps every boxSize along
 * each axis. Per axis, when crossing the boundary is not longer than the direct gap, the lower
 * coordinate is shifted up by boxSize, so a plain Euclidean distance then measures the wrapped
 * gap; the result is a strict less-than test.
 */
package pl.edu.sybeto.cocos.impala.udf;

import org.apache.commons.math3.ml.distance.DistanceMeasure;
import org.apache.commons.math3.ml.distance.EuclideanDistance;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.io.BooleanWritable;

public abstract class Within extends UDF {

    private final double boxSize;

    public Within(double boxSize) {
        this.boxSize = boxSize;
    }

    public BooleanWritable evaluate(DoubleWritable sourcePosX, DoubleWritable sourcePosY,
                                    DoubleWritable sourcePosZ, DoubleWritable posX, DoubleWritable posY, DoubleWritable posZ,
                                    DoubleWritable radius) {
        DistanceMeasure distanceMeasure = new EuclideanDistance();
        double[] sourcePos = getArray(sourcePosX, sourcePosY, sourcePosZ);
        double[] targetPos = getArray(posX, posY, posZ);
        // Both arrays are built fresh for this call, so shifting them in place affects nothing
        // outside it.
        recalculatePositions(sourcePos, targetPos);

        double distance = distanceMeasure.compute(sourcePos, targetPos);
        return new BooleanWritable(distance < radius.get());
    }

    private void recalculatePositions(double[] sourcePos, double[] targetPos) {
        for(int i=0 ; i<3; i++){
            double sourceDim = sourcePos[i];
            double targetDim = targetPos[i];
            if(!useStandardMeasure(sourceDim, targetDim)){
                if(targetDim < sourceDim){
                    // Example with boxSize 100: source 95 and target 3 give a direct gap of 92 but
                    // a wrapped gap of 8, so target becomes 103 and this axis adds 8.
                    targetPos[i] = targetDim + boxSize;
                } else {
                    sourcePos[i] = sourceDim + boxSize;
                }
            }
        }
    }

    private double[] getArray(DoubleWritable posX, DoubleWritable posY, DoubleWritable posZ){
        return new double[]{posX.get(), posY.get(), posZ.get()};
    }


    /**
     * True only when the direct gap is strictly smaller than the gap across the boundary; a tie
     * takes the wrapped form, which gives the same distance.
     */
    private boolean useStandardMeasure(double dimA, double dimB) {
        return (Math.abs(dimA - dimB) < (dimA < dimB ?
                Math.abs(dimA + boxSize - dimB)
                : Math.abs(dimB + boxSize - dimA)));
    }
}
