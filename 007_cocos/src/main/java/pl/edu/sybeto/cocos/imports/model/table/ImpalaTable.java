/*
 * Maps each table constant to its table name; NULL carries a null name.
 */
package pl.edu.sybeto.cocos.imports.model.table;

public enum ImpalaTable {
	FOF("fof"), SUBHALO("subhalo"), BRANCH("subhalo_branch"), TREE("subhalo_tree"), TREE_GROUP("subhalo_tree_group"),
	/**
	 * Built from SIMULATION, which is declared earlier and so already set, giving the name
	 * current_simulationTemp.
	 */
	SIMULATION("current_simulation"), SNAPSHOT("snapshot"), PARTICLE("particle"), PARTICLE_SIMULATION_TEMP(SIMULATION.getName() + "Temp"), 
	NULL(null);
	
	private final String name;
	private ImpalaTable(final String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
