/*
 * Reads the result rows of one query execution a page at a time, ascending by row number. The
 * offset and size come from the Pageable.
 */
package pl.edu.sybeto.cocos.services.repository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryResultRow;

public interface CocosQueryResultRowRepository extends JpaRepository<CocosQueryResultRow, Long> {

    Page<CocosQueryResultRow> findByQueryResultOrderByRowNumber(CocosQueryExecution queryResult, Pageable pageable);
}
