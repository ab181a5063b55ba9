package pl.edu.sybeto.cocos.web.message.model;

/**
 * Generic holder for the information that is related with some single simulation.
 * 
 */
public abstract class CocosSimulationMessage implements CocosMessage {

	/**
	 * Subclasses use this id to build their destination paths.
	 */
	protected final Long simulationId;

	public CocosSimulationMessage(Long simulationId) {
		this.simulationId = simulationId;
	}

}
