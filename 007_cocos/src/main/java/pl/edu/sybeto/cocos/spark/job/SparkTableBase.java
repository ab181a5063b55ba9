/*
 * Describes one job table: input name and class, result table, output class, parallelism
 * multiplier, overwrite and automap flags, partition columns.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.io.Serializable;

public interface SparkTableBase<T> extends Comparable<T> {

    String getName();

    String getResultTable();

    Class<?> getInputClass();

    Class<? extends Serializable> getOutputClass();

    int getMultiplier();

    boolean isShouldOverwrite();

    boolean isAutomap();

    String[] getPartitionBy();
}
