/*
 * Enumerates the tables a Spark job handles, each constant binding an input table, an Impala
 * result table, a partition multiplier, an output row class, an overwrite flag, an automap flag
 * and partition columns. The getters expose these through SparkTableBase: getName and
 * getInputClass delegate to the input table, getResultTable to the Impala table, and the rest
 * return the stored values unchanged. Constants built with five arguments go through the short
 * constructor, which sets automap to true.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.io.Serializable;

import pl.edu.sybeto.cocos.imports.model.table.ImpalaTable;
import pl.edu.sybeto.cocos.imports.model.table.InputTable;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedSnapshotFileMetadata;
import pl.edu.sybeto.cocos.spark.job.model.output.Particle;
import pl.edu.sybeto.cocos.spark.job.model.output.Simulation;

public enum SparkTable implements SparkTableBase<SparkTable> {

	/**
	 * Five arguments, so automap becomes true and partitionBy is an empty array.
	 */
	SNAPSHOT_FILEMETADATA(InputTable.SNAPSHOT_FILEMETADATA,ImpalaTable.NULL,1,ProcessedSnapshotFileMetadata.class,true),
	/**
	 * The only constant with partition columns; the output is split by snapshot_id.
	 */
	PARTICLE(InputTable.PARTICLE,	ImpalaTable.PARTICLE,100,Particle.class, false,false, "snapshot_id"),
	/**
	 * InputTable.NULL as input, so getName and getInputClass return whatever that constant
	 * reports.
	 */
	SIMULATION(InputTable.NULL,	ImpalaTable.PARTICLE_SIMULATION_TEMP,1,Simulation.class, true, false),
	/**
	 * A null output class means getOutputClass returns null for this table.
	 */
	SUBHALO(InputTable.NULL,	ImpalaTable.SUBHALO,6,null, false, false);

	private final InputTable inputTable;
	private final ImpalaTable impalaTable;
	private final int partitionMultiplier;
	private final Class<? extends Serializable> outputClass;
	private final boolean shouldOverwrite;
	private final boolean automap;
	private final String[] partitionBy;

	private SparkTable(InputTable inputTable, ImpalaTable impalaTable, int partitionMultiplier,
			Class<? extends Serializable> outputClass, boolean shouldOverwrite, boolean automap, String... partitionBy) {
		this.inputTable = inputTable;
		this.impalaTable = impalaTable;
		this.outputClass = outputClass;
		this.partitionMultiplier = partitionMultiplier;
		this.shouldOverwrite = shouldOverwrite;
		this.automap = automap;
		this.partitionBy = partitionBy;
	}

	/**
	 * Passes no varargs, so partitionBy is an empty array rather than null.
	 */
	private SparkTable(InputTable inputTable, ImpalaTable impalaTable, int partitionMultiplier,
			Class<? extends Serializable> outputClass, boolean shouldOverwrite) {
		this(inputTable, impalaTable, partitionMultiplier, outputClass, shouldOverwrite, true);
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
		return shouldOverwrite;
	}

	@Override
	public boolean isAutomap() {
		return this.automap;
	}

	/**
	 * Returns the constant's own array, so a change made by a caller is seen by every later call.
	 */
	@Override
	public String[] getPartitionBy() {
		return this.partitionBy;
	}
}
