/*
 * Declares the query lifecycle shared by users, executors and admins. Users create queries against
 * a simulation, optionally writing to a target table, and list, cancel, abort and remove them.
 * Executors, calling with ROLE_SYSTEM, take the next query by executor name and read running and
 * finished queries. Admins page across all queries of a type. Anonymous queries are grouped by
 * session id.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.query.CocosAnonymousQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryAbortInitiator;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryType;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserCreateTableQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserQueryBase;
import pl.edu.sybeto.cocos.services.api.utils.filter.QueryFilter;

public interface CocosQueryService {

    /**
     * Returns an Optional, so an executor with nothing to pick up gets no null. The executor name
     * tells the service which caller is asking.
     */
    @Secured("ROLE_SYSTEM")
    Optional<CocosQuery> getNextQuery(String executorName);

    List<CocosQuery> getCurrentQueue(Long simulationId);

    @Secured("ROLE_USER")
    List<CocosUserQueryBase> getUserQueries();

    @Secured("ROLE_USER")
    CocosUserQueryBase fetchUserQuery(Long id);

    /**
     * Only this single-argument overload is limited to ROLE_SYSTEM. The overloads that add a
     * simulation id, and the paged one, carry no role annotation.
     */
    @Secured("ROLE_SYSTEM")
    List<CocosAnonymousQuery> getCurrentSessionQueries(String sessionId);

    List<CocosAnonymousQuery> getCurrentSessionQueries(String sessionId, Long simulationId);

    Page<CocosAnonymousQuery> getCurrentSessionQueries(String sessionId, Long simulationId, QueryFilter filter, Pageable pageRequest);

    /**
     * The boolean selects synchronous execution. This overload has no role check and returns a
     * plain CocosQuery. The overload below adds a target table and description, requires ROLE_USER
     * and returns a create-table query.
     */
    CocosQuery createQuery(Long simulationId, String queryText, String sessionId, boolean isSynchronous);

    @Secured("ROLE_USER")
    CocosUserCreateTableQuery createQuery(Long simulationId, String queryText, String targetTable, String description, String sessionId, boolean isSynchronous);

    @Secured("ROLE_USER")
    Page<CocosUserCreateTableQuery> getUserSimulationTableQueries(Long simulationId, QueryFilter filter, Pageable pageRequest);

    /**
     * cancelQuery takes only the id and is limited to users. abortQuery also records a
     * CocosQueryAbortInitiator and is open to the system role as well.
     */
    @Secured("ROLE_USER")
    CocosQuery cancelQuery(Long queryId);

    @Secured({"ROLE_USER", "ROLE_SYSTEM"})
    CocosQuery abortQuery(Long queryId, CocosQueryAbortInitiator abortInitiator);

    CocosQuery fetchQuery(Long id);

    @Secured("ROLE_USER")
    Page<? extends CocosUserQueryBase> getUserSimulationQueries(Long simulationId, QueryFilter filter, Pageable pageRequest);

    /**
     * Removes one query and returns it. removeQueries takes a list of ids and returns nothing.
     */
    @Secured({"ROLE_USER", "ROLE_SYSTEM"})
    CocosQuery removeQuery(Long queryId);

    @Secured({"ROLE_USER", "ROLE_SYSTEM"})
    void removeQueries(List<Long> queryIds);

    @Secured("ROLE_SYSTEM")
    List<CocosQuery> getFinishedQueries(Long simulationId);

    @Secured("ROLE_SYSTEM")
    List<CocosQuery> getRunningQueries();

    /**
     * The queryType argument narrows the listing to one kind of query, hence the wildcard element
     * type of the page.
     */
    @Secured("ROLE_ADMIN")
    Page<? extends CocosQuery> fetchAll(QueryFilter filter, Pageable pageRequest, CocosQueryType queryType);
}
