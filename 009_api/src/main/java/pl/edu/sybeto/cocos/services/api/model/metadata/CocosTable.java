/*
 * Simulation kind of CocosTableBase, saved with TABLE_TYPE "SIMULATION". Under JOINED inheritance,
 * its own row in COCOS_SIMULATION_TABLE adds only the link to the simulation.
 */
package pl.edu.sybeto.cocos.services.api.model.metadata;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;

/**
 * A result table of one simulation, as the SQL engine serves it.
 */
@Entity
@Table(name = "COCOS_SIMULATION_TABLE")
@DiscriminatorValue("SIMULATION")
public class CocosTable extends CocosTableBase {

    private static final long serialVersionUID = 4300475251236563018L;

    /**
     * optional = false makes the simulation required, and EAGER loads it together with the table.
     */
    @JoinColumn(name = "SIMULATION_ID")
    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    private CocosSimulation simulation;

    public CocosSimulation getSimulation() {
        return simulation;
    }

    public void setSimulation(CocosSimulation simulation) {
        this.simulation = simulation;
    }
}
