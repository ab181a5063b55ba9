/*
 * Read-only access to simulations through the repository: the full list, one page, or one
 * simulation found by its business id.
 */
package pl.edu.sybeto.cocos.services.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.cocos.services.api.CocosSimulationService;
import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.repository.CocosSimulationRepository;

@Service
@Transactional(readOnly = true)
public class CocosSimulationServiceImpl implements CocosSimulationService {

    @Autowired
    private CocosSimulationRepository simulationRepository;

    @Override
    public List<CocosSimulation> getSimulations() {
        // Sort without a direction sorts ascending, so the list runs from the lowest id up.
        return simulationRepository.findAll(new Sort("id"));
    }

    @Override
    public Page<CocosSimulation> getSimulations(Pageable pageable) {
        // Order, offset and page size all come from the caller's Pageable.
        return simulationRepository.findAll(pageable);
    }

    @Override
    public CocosSimulation getByBusinessId(String businessId) {
        // The derived query returns null when no simulation has this business id.
        return simulationRepository.findByBusinessId(businessId);
    }
}
