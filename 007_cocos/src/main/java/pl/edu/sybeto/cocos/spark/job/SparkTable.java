/*
 * Describes each dataset the Spark job handles by pairing a source table, an Impala result table,
 * a partition multiplier, an output model class and optional partition columns. Callers such as
 * TablesRegistrator read these through SparkTableBase: the input name locates the parquet data,
 * the input class drives row mapping and the multiplier scales parallelism. Constants whose input
 * table is InputTable.NULL are not mapped automatically, and constants without an output class
 * have no output model. Being an enum, the natural Comparable order is declaration order, which
 * sets the key order of the TreeMap built in registerTables.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.io.Serializable;

import pl.edu.sybeto.cocos.imports.model.table.ImpalaTable;
import pl.edu.sybeto.cocos.imports.model.table.InputTable;
import pl.edu.sybeto.cocos.spark.job.model.output.FriendsOfFriends;
import pl.edu.sybeto.cocos.spark.job.model.output.Simulation;
import pl.edu.sybeto.cocos.spark.job.model.output.Snapshot;
import pl.edu.sybeto.cocos.spark.job.model.output.Subhalo;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloBranch;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloTree;
import pl.edu.sybeto.cocos.spark.job.model.output.SubhaloTreeGroup;

public enum SparkTable implements SparkTableBase<SparkTable> {

    /**
     * FOF_FILEMETADATA, NODE and FILEMETADATA pass null as output class, so getOutputClass returns
     * null for them.
     */
    FOF_FILEMETADATA(InputTable.FOF_FILEMETADATA, ImpalaTable.NULL, 1, null),
    FOF(InputTable.FOF, ImpalaTable.FOF, 3, FriendsOfFriends.class, "snapshot_id"),
    SUBHALO(InputTable.SUBHALO, ImpalaTable.SUBHALO, 6, Subhalo.class, "snapshot_id"),
    NODE(InputTable.NODE, ImpalaTable.NULL, 6, null),
    BRANCH(InputTable.BRANCH, ImpalaTable.BRANCH, 2, SubhaloBranch.class),
    TREE(InputTable.TREE, ImpalaTable.TREE, 2, SubhaloTree.class),
    /**
     * TREE_GROUP has no input table, so isAutomap is false and registerTables skips it; it only
     * has an Impala result table.
     */
    TREE_GROUP(InputTable.NULL, ImpalaTable.TREE_GROUP, 2, SubhaloTreeGroup.class),
    SIMULATION(InputTable.SIMULATION, ImpalaTable.SIMULATION, 1, Simulation.class),
    FILEMETADATA(InputTable.FILEMETADATA, ImpalaTable.NULL, 1, null),
    SNAPSHOT(InputTable.SNAPSHOT, ImpalaTable.SNAPSHOT, 1, Snapshot.class);

    private final InputTable inputTable;
    private final ImpalaTable impalaTable;
    private final int partitionMultiplier;
    private final Class<? extends Serializable> outputClass;
    private final String[] partitionBy;

    /**
     * When no partition columns are given, the varargs parameter is an empty array, never null.
     */
    private SparkTable(InputTable inputTable, ImpalaTable impalaTable, int partitionMultiplier, Class<? extends Serializable> outputClass, String... partitionBy) {
        this.inputTable = inputTable;
        this.impalaTable = impalaTable;
        this.outputClass = outputClass;
        this.partitionMultiplier = partitionMultiplier;
        this.partitionBy = partitionBy;
    }

    @Override
    public String getName() {
        return inputTable.getTableName();
    }

    @Override
    public String getResultTable() {
        return impalaTable.getName();
    }

    @Override
    public Class<?> getInputClass() {
        return inputTable.getTableClass();
    }

    @Override
    public Class<? extends Serializable> getOutputClass() {
        return outputClass;
    }

    @Override
    public int getMultiplier() {
        return partitionMultiplier;
    }

    @Override
    public boolean isShouldOverwrite() {
        // Fixed for every constant.
        return true;
    }

    @Override
    public boolean isAutomap() {
        // False only for TREE_GROUP, the one constant built with InputTable.NULL.
        return InputTable.NULL != inputTable;
    }

    @Override
    public String[] getPartitionBy() {
        return partitionBy;
    }

}
