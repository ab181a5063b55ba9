package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;

/**
 * Simulations can be looked up by business id, not only by database id.
 */
public interface CocosSimulationService {

    List<CocosSimulation> getSimulations();

    CocosSimulation getByBusinessId(String businessId);
}
