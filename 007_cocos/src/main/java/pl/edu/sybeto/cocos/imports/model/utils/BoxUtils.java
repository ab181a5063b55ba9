package pl.edu.sybeto.cocos.imports.model.utils;

import com.google.common.math.IntMath;
import com.google.common.math.LongMath;

import java.io.Serializable;

public class BoxUtils implements Serializable {

	private static final long serialVersionUID = 348750424675321263L;

	/**
	 * Packs the three per-axis cells into one index with x as the most significant digit in base
	 * partitions; e.g. partitions 4, cells (1,2,3) give 16+8+3 = 27.
	 */
	public static final Integer calculateBoxIndex(double x, double y, double z, double boxSize, int partitions) {
		return calculateBoxIndexPart(x, boxSize, partitions, 2) + calculateBoxIndexPart(y, boxSize, partitions, 1)
				+ calculateBoxIndexPart(z, boxSize, partitions, 0);
	}

	/**
	 * Scales a linear grid index onto partitions^3 boxes; the multiply is done in long before
	 * dividing so gridIndex * partitions^3 does not overflow int; gridSize^3
	 * is taken in long, partitions^3 in int.
	 */
	public static final Integer calculateBoxIndex(long gridIndex, int gridSize, int partitions) {
		return (int) ((gridIndex * IntMath.pow(partitions, 3)) / LongMath.pow(gridSize, 3));
	}

	/**
	 * A coordinate equal to boxSize would give cell partitions; the min clamps it to the last
	 * cell. Negative coordinates are not clamped.
	 */
	private static final Integer calculateBoxIndexPart(double coordinate, double boxSize, int partitions, int pow) {
		return Math.min((int) (partitions * coordinate / boxSize), partitions - 1)
				* IntMath.pow(partitions, pow);
	}

}
