package pl.edu.sybeto.cocos.web.model;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;

/**
 * Bean holding user settings concerning analysis interface 
 *
 */
public class UserSettingsHolder {

    /**
     * Stays null until a simulation is set, so callers of the getter must handle null.
     */
    private CocosSimulation currentSimulationData;
    
    /**
     * default date format
     */
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return the currentSimulationData
     */
	public CocosSimulation getCurrentSimulationData() {
		return currentSimulationData;
	}

    /**
     * @param currentSimulationData the current simulation to set
     */
	public void setCurrentSimulationData(CocosSimulation currentSimulationData) {
    	this.currentSimulationData = currentSimulationData;
	}
    
    /**
     * Read-only, with no setter, so every user gets the same pattern, a SimpleDateFormat-style
     * string.
     */
    public String getDateFormat(){
    	return this.dateFormat;
    }
    
}
