package pl.edu.sybeto.cocos.imports.model.utils;

import com.google.common.math.IntMath;
import com.google.common.math.LongMath;

import java.io.Serializable;

public class BoxUtils implements Serializable {
    
    private static final long serialVersionUID = 348750424675321263L;

    // Index of the sub-box containing the point, with x as the most significant digit in base 'partitions'
    public static final Integer calculateBoxIndex(double x, double y, double z, double boxSize, int partitions) {
        return calculateBoxIndexPart(x, boxSize, partitions, 2) + calculateBoxIndexPart(y, boxSize, partitions, 1) + calculateBoxIndexPart(z, boxSize, partitions, 0);
    }
    
    // Scales a linear grid index onto the partitions^3 sub-boxes
    public static final Integer calculateBoxIndex(long gridIndex, int gridSize, int partitions) {
        // Multiplying before dividing keeps the fraction exact in long arithmetic, e.g. gridIndex
        // 40, partitions 2, gridSize 4 gives 40*8/64 = 5.
        return (int)(gridIndex * IntMath.pow(partitions, 3)/ LongMath.pow(gridSize,3)); 
    }
    
    
    
    private static final Integer calculateBoxIndexPart(double coordinate, double boxSize, int partitions, int pow) {
        // The int cast truncates toward zero, so a coordinate equal to boxSize yields digit
        // 'partitions' and carries into the next digit.
        return  ((int)((double) partitions * coordinate / boxSize)) * IntMath.pow(partitions, pow);
    }

}
