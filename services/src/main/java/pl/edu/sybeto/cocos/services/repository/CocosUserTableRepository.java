/*
 * Finds user tables through their owner's username property. It returns all of one owner's tables
 * in a simulation ascending by id, or one table by owner and name, which is null if none matches.
 */
package pl.edu.sybeto.cocos.services.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosUserTable;

public interface CocosUserTableRepository extends JpaRepository<CocosUserTable, Long> {

    List<CocosUserTable> findByOwnerUsernameAndSimulationOrderById(String username, CocosSimulation simulation);

    CocosUserTable findByOwnerUsernameAndName(String username, String name);
}
