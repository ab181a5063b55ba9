/*
 * Declares the two tables the compression job rewrites, each tied to an input table definition and
 * a model class for its mapped rows. The enum answers the SparkTableBase queries the job and its
 * base class use to read, map and save each table.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.io.Serializable;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetParticle;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSnapshotFileMetadata;
import pl.edu.sybeto.cocos.imports.model.table.InputTable;

public enum SparkTable implements SparkTableBase<SparkTable> {
    SNAPSHOT_FILEMETADATA(InputTable.SNAPSHOT_FILEMETADATA, GadgetSnapshotFileMetadata.class, true, true),
    /**
     * Neither constant passes partition columns, so partitionBy is an empty array, not null.
     */
    PARTICLE(InputTable.EXTENDED_PARTICLE, GadgetParticle.class, true, true);

    private final InputTable inputTable;
    private final Class<? extends Serializable> outputClass;
    private final boolean shouldOverwrite;
    private final boolean automap;
    private final String[] partitionBy;

    private SparkTable(InputTable inputTable,
            Class<? extends Serializable> outputClass,
            boolean shouldOverwrite,
            boolean automap,
            String... partitionBy) {
        this.inputTable = inputTable;
        this.outputClass = outputClass;
        this.shouldOverwrite = shouldOverwrite;
        this.automap = automap;
        this.partitionBy = partitionBy;
    }

    @Override
    public String getName() {
        return inputTable.getTableName();
    }

    /**
     * Same name as getName, so a table is written back under the directory name it was read from.
     */
    @Override
    public String getResultTable() {
        return inputTable.getTableName();
    }

    @Override
    public Class<?> getInputClass() {
        return inputTable.getTableClass();
    }

    @Override
    public Class<? extends Serializable> getOutputClass() {
        return outputClass;
    }

    /**
     * Always 0 for both tables.
     */
    @Override
    public int getMultiplier() {
        return 0;
    }

    @Override
    public boolean isShouldOverwrite() {
        return shouldOverwrite;
    }

    @Override
    public boolean isAutomap() {
        return automap;
    }

    @Override
    public String[] getPartitionBy() {
        return partitionBy;
    }
}
