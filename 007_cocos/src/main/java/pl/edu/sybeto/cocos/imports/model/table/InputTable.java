/*
 * Pairs each input table name with the Serializable class its rows are read into, and exposes both
 * through getTableName and getTableClass.
 */
package pl.edu.sybeto.cocos.imports.model.table;

import java.io.Serializable;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetFof;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetFofFileMetadata;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetParticle;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSnapshotFileMetadata;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSubhalo;
import pl.edu.sybeto.cocos.imports.model.hdf5.Branch;
import pl.edu.sybeto.cocos.imports.model.hdf5.FileMetadata;
import pl.edu.sybeto.cocos.imports.model.hdf5.Node;
import pl.edu.sybeto.cocos.imports.model.hdf5.Simulation;
import pl.edu.sybeto.cocos.imports.model.hdf5.Snapshot;
import pl.edu.sybeto.cocos.imports.model.hdf5.Tree;

public enum InputTable {
	
	FOF_FILEMETADATA("gadgetfoffilemetadata", GadgetFofFileMetadata.class), FOF("fof", GadgetFof.class), SUBHALO("subhalo", GadgetSubhalo.class), NODE("node", Node.class), 
	BRANCH("branch", Branch.class), TREE("tree", Tree.class), SIMULATION("simulation", Simulation.class), 
	FILEMETADATA("filemetadata", FileMetadata.class), SNAPSHOT("snapshot", Snapshot.class), 
	SNAPSHOT_FILEMETADATA("gadgetsnapshotfilemetadata", GadgetSnapshotFileMetadata.class), PARTICLE("particle", GadgetParticle.class),
	/**
	 * PARTICLE and EXTENDED_PARTICLE share GadgetParticle as their class and differ only by name;
	 * NULL holds null for both values, so both getters return null for it.
	 */
	EXTENDED_PARTICLE("extendedparticle", GadgetParticle.class), NULL(null, null);
	
	private final String tableName;
	/**
	 * The constructor accepts only Serializable classes, though getTableClass widens the type back
	 * to Class<?>.
	 */
	private final Class<? extends Serializable> tableClass;

	private InputTable(final String tableName, final Class<? extends Serializable> tableClass) {
		this.tableName = tableName;
		this.tableClass = tableClass;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Returns the class given at construction, which is the same object for both particle
	 * constants.
	 */
	public Class<?> getTableClass() {
		return tableClass;
	}
}
