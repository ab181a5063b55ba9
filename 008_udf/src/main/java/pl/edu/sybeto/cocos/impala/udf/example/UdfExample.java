/*
 * Defines concrete UDF classes for a box of edge 100: Box and WithinBoxRadius with 4 partitions,
 * and Within, each as a subclass whose no-argument constructor fixes the parent's parameters. main
 * prints sample calls, passing values in Hive and Hadoop writables through the helper d().
 */
package pl.edu.sybeto.cocos.impala.udf.example;

import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.io.LongWritable;

import pl.edu.sybeto.cocos.impala.udf.Box;
import pl.edu.sybeto.cocos.impala.udf.Within;
import pl.edu.sybeto.cocos.impala.udf.WithinBoxRadius;

/**
 * Example of the deployer's part: concrete UDFs for one simulation (box 100, 4 partitions).
 */
public class UdfExample {

    /**
     * The no-argument constructor lets the class be created by name alone; the box edge and
     * partition count are given only here.
     */
    public static class Box100 extends Box {
        public Box100() {
            super(100d, 4);
        }
    }

    public static class Within100 extends Within {
        public Within100() {
            super(100d);
        }
    }

    public static class WithinBoxRadius100 extends WithinBoxRadius {
        public WithinBoxRadius100() {
            super(100d, 4);
        }
    }

    public static void main(String[] args) {
        Box100 box = new Box100();
        // UdfTest expects 27 for the first point, with cells 1, 2 and 3 of edge 25, and 63 for the
        // corner, where an edge coordinate of 100 is capped to the last cell.
        System.out.println("box(30, 60, 90) = " + box.evaluate(d(30), d(60), d(90)));
        System.out.println("box(100, 100, 100) = " + box.evaluate(d(100), d(100), d(100)));
        Within100 within = new Within100();
        // The box is periodic, so x values 1 and 99 are 2 apart across the boundary, which is
        // within 3, while x = 40 is 39 away; UdfTest expects true and then false.
        System.out.println("within((1, 50, 50), (99, 50, 50), 3) = "
                + within.evaluate(d(1), d(50), d(50), d(99), d(50), d(50), d(3)));
        System.out.println("within((1, 50, 50), (40, 50, 50), 3) = "
                + within.evaluate(d(1), d(50), d(50), d(40), d(50), d(50), d(3)));
        WithinBoxRadius100 radius = new WithinBoxRadius100();
        // Per UdfTest, cell 53 (x 3, y 1, z 1) is reached because x = 5 minus 10 wraps to 95,
        // while cell 21 (x 1) is not.
        System.out.println("withinBoxRadius(53, (5, 50, 50), 10) = "
                + radius.evaluate(new LongWritable(53), d(5), d(50), d(50), d(10)));
        System.out.println("withinBoxRadius(21, (5, 50, 50), 10) = "
                + radius.evaluate(new LongWritable(21), d(5), d(50), d(50), d(10)));
    }

    private static DoubleWritable d(double value) {
        return new DoubleWritable(value);
    }
}
