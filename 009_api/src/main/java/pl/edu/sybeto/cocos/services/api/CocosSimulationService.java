/*
 * Declares simulation lookups: the full list, a paged view, or a single simulation by its business
 * id, a String rather than the numeric ids other services take.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;

public interface CocosSimulationService {

    List<CocosSimulation> getSimulations();

    Page<CocosSimulation> getSimulations(Pageable pageable);

    CocosSimulation getByBusinessId(String businessId);
}
