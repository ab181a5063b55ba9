/*
 * Static helpers for a Spark job: one maps a -1 sentinel to null, the others scale a 3D point into
 * one linear grid-cell index.
 */
package pl.edu.sybeto.cocos.spark.job.utils;

import com.google.common.math.IntMath;

import java.io.Serializable;

public class Utils implements Serializable {

    private static final long serialVersionUID = -7724533819514689196L;

    public static Long nullIfMinusOne(Long value) {
        // Both null and -1 give null; every other value passes through unchanged.
        return value != null && value != -1 ? value : null;
    }

    // Linear index of the grid cell containing the point; x is the most significant part.
    public static final Integer calculateBoxIndex(double coordX, double coordY, double coordZ, double maxCoord, int gridSize) {

        // Example: gridSize 10, maxCoord 100, point (57, 3, 99) gives 500 + 0 + 9 = 509.
        return calculateBoxIndexPart(coordX, maxCoord, gridSize, 2)
                + calculateBoxIndexPart(coordY, maxCoord, gridSize, 1)
                + calculateBoxIndexPart(coordZ, maxCoord, gridSize, 0);
    }

    private static final Integer calculateBoxIndexPart(double coord, double maxCoord, int gridSize, int pow) {
        // The int cast truncates toward zero, so coord 57 gives 5 before weighting by
        // gridSize^pow.
        return (int) (gridSize * coord / maxCoord) * IntMath.pow(gridSize, pow);
    }

}
