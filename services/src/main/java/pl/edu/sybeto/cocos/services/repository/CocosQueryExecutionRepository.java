/*
 * JPA repository for query execution records keyed by Long id, with inherited CRUD methods only.
 */
package pl.edu.sybeto.cocos.services.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;

public interface CocosQueryExecutionRepository extends JpaRepository<CocosQueryExecution, Long> {
}
