/*
 * Declares the lifecycle of query executions. Callers with ROLE_SYSTEM start an execution for a
 * query or add a prepared one. Looking up a query's execution and paging through its result rows
 * carry no role check. Removing a query's result is open to ROLE_USER and ROLE_SYSTEM.
 */
package pl.edu.sybeto.cocos.services.api;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryResultRow;

public interface CocosQueryExecutionService {

    Page<CocosQueryResultRow> getResultRows(CocosQueryExecution cocosQueryExecution, Pageable pageRequest);

    CocosQueryExecution getExecution(CocosQuery query);

    @Secured("ROLE_SYSTEM")
    CocosQueryExecution startExecution(CocosQuery query);

    @Secured("ROLE_SYSTEM")
    CocosQueryExecution addExecution(CocosQueryExecution execution);

    @Secured({"ROLE_USER", "ROLE_SYSTEM"})
    void removeResult(CocosQuery query);
}
