/*
 * Declares operations on a query's execution record and its result rows, with Spring Security's
 * @Secured limiting some operations to the roles listed on each.
 */
package pl.edu.sybeto.cocos.services.api;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryResultRow;

public interface CocosQueryResultService {

    /**
     * Rows come back as a Spring Data Page, whose size and position are set by the given Pageable.
     */
    Page<CocosQueryResultRow> getResultRows(CocosQueryExecution queryExecution, Pageable pageable);

    CocosQueryExecution getExecution(CocosQuery query);

    /**
     * Only callers holding ROLE_SYSTEM may start or save executions, while getResultRows and
     * getExecution carry no role restriction.
     */
    @Secured({"ROLE_SYSTEM"})
    CocosQueryExecution startExecution(CocosQuery query);

    @Secured({"ROLE_SYSTEM"})
    CocosQueryExecution saveExecution(CocosQueryExecution execution);

    /**
     * Unlike start and save, removal is also open to ROLE_USER.
     */
    @Secured({"ROLE_USER", "ROLE_SYSTEM"})
    void removeResult(CocosQuery query);
}
