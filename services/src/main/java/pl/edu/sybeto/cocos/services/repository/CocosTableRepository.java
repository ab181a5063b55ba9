/*
 * Lists one simulation's table metadata ascending by id through a derived query. A simulation with
 * no tables gives an empty list.
 */
package pl.edu.sybeto.cocos.services.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosTable;

public interface CocosTableRepository extends JpaRepository<CocosTable, Long> {

    List<CocosTable> findBySimulationOrderById(CocosSimulation simulation);
}
