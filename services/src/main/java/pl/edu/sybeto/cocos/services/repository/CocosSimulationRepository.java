/*
 * Finds a simulation by its business id; the derived query gives null when none matches.
 */
package pl.edu.sybeto.cocos.services.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;

public interface CocosSimulationRepository extends JpaRepository<CocosSimulation, Long> {

    CocosSimulation findByBusinessId(String businessId);
}
