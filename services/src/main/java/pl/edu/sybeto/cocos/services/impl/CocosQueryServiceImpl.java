/*
 * Builds a query entity for the caller, which is an anonymous session, a logged-in user or a
 * create-table request. It then checks the text against the engine and stores the query for the
 * configured executor, which pulls it through getNextQuery. Status changes go through
 * changeStatus, which pairs each new status with an event, so the executor's abort listener sees
 * every transition after commit. Cancel and abort act only on the status a query has when it is
 * loaded. Removal also clears the query's result through the result service.
 */
package pl.edu.sybeto.cocos.services.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.cocos.services.api.CocosQueryResultService;
import pl.edu.sybeto.cocos.services.api.CocosQueryService;
import pl.edu.sybeto.cocos.services.api.CocosUserService;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosMaxAnonymousQueriesException;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosNotImplementedException;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosQueryErrorException;
import pl.edu.sybeto.cocos.services.api.exceptions.UnsupportedSqlStatementException;
import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.query.CocosAnonymousQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryAbortInitiator;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryStatus;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryType;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserCreateTableQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserQueryBase;
import pl.edu.sybeto.cocos.services.api.model.query.events.CocosSimulationQueryQueueChangeEvent;
import pl.edu.sybeto.cocos.services.api.utils.filter.QueryFilter;
import pl.edu.sybeto.cocos.services.repository.CocosQueryRepository;
import pl.edu.sybeto.cocos.services.repository.CocosSimulationRepository;

/**
 * The queue of the queries run against the SQL engine (the data source sqlEngine). A query is
 * checked by the engine before it is queued, and given to the executor of the setting
 * cocos.executor.name ({@link CocosQueryExecutor}), which takes the queued queries in order. Every
 * change of a query is published as a {@link CocosSimulationQueryQueueChangeEvent}. A caller
 * without login owns the queries of the HTTP session and may have at most
 * cocos.query.anonymousLimit of them waiting or running. Removed queries keep their row with the
 * status DELETED.
 */
@Service
@Transactional
public class CocosQueryServiceImpl implements CocosQueryService {

    /** The statuses of a query in the queue: waiting or running. */
    private static final List<CocosQueryStatus> QUEUE_STATUSES = Arrays.asList(CocosQueryStatus.QUEUED, CocosQueryStatus.STARTING,
            CocosQueryStatus.EXECUTING, CocosQueryStatus.ABORTING);

    /** One SELECT or WITH statement, after leading comments and parentheses; a final semicolon may follow. */
    private static final Pattern SINGLE_QUERY = Pattern.compile(
            "(\\s|\\(|--[^\\n]*|/\\*.*?\\*/)*(select|with)\\b[^;]*;?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @Autowired
    private CocosQueryRepository queryRepository;

    @Autowired
    private CocosSimulationRepository simulationRepository;

    @Autowired
    private CocosUserService userService;

    @Autowired
    private CocosQueryResultService queryResultService;

    @Autowired
    private ApplicationEventPublisher eventPublisher;

    @Autowired
    @Qualifier("sqlEngine")
    private DataSource sqlEngine;

    /**
     * This is the same setting the executor polls with, so every query stored here is picked up by
     * this application's executor.
     */
    @Value("${cocos.executor.name}")
    private String executorName;

    /**
     * The check uses >=, so a session may hold exactly this many waiting or running queries; with
     * a limit of 3, a fourth is refused until one leaves the queue.
     */
    @Value("${cocos.query.anonymousLimit}")
    private int anonymousLimit;

    @Override
    public Optional<CocosQuery> getNextQuery(String executorName) {
        // Queries are taken oldest first by id, and only those still QUEUED for this executor.
        CocosQuery query = queryRepository.findFirstByExecutorIdAndStatusOrderById(executorName, CocosQueryStatus.QUEUED);
        if (query != null) {
            // Switching the query to STARTING within this transaction claims it, so the executor's
            // next call gets the following query.
            changeStatus(query, CocosQueryStatus.STARTING);
        }
        return Optional.ofNullable(query);
    }

    @Override
    @Transactional(readOnly = true)
    public List<CocosQuery> getCurrentQueue(Long simulationId) {
        // Only waiting or running queries are returned, in queue order by id.
        return queryRepository.findBySimulationIdAndStatusInOrderById(simulationId, QUEUE_STATUSES);
    }

    @Override
    @Transactional(readOnly = true)
    public List<CocosUserQueryBase> getUserQueries() {
        return queryRepository.findUserQueries(userService.getCurrentUser(), CocosQueryStatus.DELETED);
    }

    @Override
    @Transactional(readOnly = true)
    public List<CocosAnonymousQuery> getCurrentSessionQueries(String sessionId) {
        return queryRepository.findSessionQueries(sessionId, CocosQueryStatus.DELETED);
    }

    @Override
    @Transactional(readOnly = true)
    public List<CocosAnonymousQuery> getCurrentSessionQueries(String sessionId, Long simulationId) {
        return queryRepository.findSessionQueries(sessionId, simulationId, CocosQueryStatus.DELETED);
    }

    @Override
    public CocosQuery createQuery(Long simulationId, String queryText, String sessionId, boolean isSynchronous) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        CocosQuery query;
        // A missing authentication is treated as anonymous, like the anonymous token.
        if (auth == null || auth instanceof AnonymousAuthenticationToken) {
            // Only the session's queries still in the queue are counted, so finished, cancelled or
            // removed ones do not use up the limit.
            if (queryRepository.countSessionQueries(sessionId, QUEUE_STATUSES) >= anonymousLimit) {
                throw new CocosMaxAnonymousQueriesException(anonymousLimit);
            }
            CocosAnonymousQuery anonymousQuery = new CocosAnonymousQuery();
            anonymousQuery.setSessionId(sessionId);
            query = anonymousQuery;
        } else {
            CocosUserQuery userQuery = new CocosUserQuery();
            userQuery.setUser(userService.getCurrentUser());
            query = userQuery;
        }
        // The simulation found here is also the one whose schema queue connects to for the check.
        return queue(query, simulationRepository.findOne(simulationId), queryText);
    }

    /**
     * The executor creates the table from the query in the user's database.
     */
    @Override
    public CocosUserCreateTableQuery createQuery(Long simulationId, String queryText, String targetTable, String description, String sessionId, boolean isSynchronous) {
        // A create-table query always belongs to the current user and goes through no anonymous
        // limit; the executor later wraps its text in CREATE TABLE ... AS.
        CocosUserCreateTableQuery query = new CocosUserCreateTableQuery();
        query.setUser(userService.getCurrentUser());
        query.setTableName(targetTable);
        query.setDescription(description);
        // queue returns the same object it was given, so the cast holds.
        return (CocosUserCreateTableQuery) queue(query, simulationRepository.findOne(simulationId), queryText);
    }

    /**
     * Refuses a statement that is not a single query, and a query that the engine can't prepare
     * over the simulation's tables, with the engine's message; else queues the query. In a user's
     * query the placeholder of the user's database is replaced by theirs.
     */
    private CocosQuery queue(CocosQuery query, CocosSimulation simulation, String queryText) {
        // matches() requires the whole text to fit the pattern: leading blanks, parentheses and
        // comments, then select or with, then no semicolon until an optional final one. For
        // example, 'select 1;' passes, 'select 1; select 2' fails at the second statement, and
        // 'update t set a = 1' fails at its first word.
        if (!SINGLE_QUERY.matcher(queryText).matches()) {
            throw new UnsupportedSqlStatementException(queryText);
        }
        if (query instanceof CocosUserQueryBase) {
            // The placeholder is replaced before preparing, so the engine checks the real database
            // name; for a user with id 7, userdb.t becomes user_7.t.
            queryText = CocosDatabaseMetadataServiceImpl.withUserDatabase(queryText, ((CocosUserQueryBase) query).getUser());
        }
        try (Connection connection = CocosQueryExecutor.connect(sqlEngine, simulation)) {
            // Preparing without executing lets the engine report errors in the text; the statement
            // is closed at once and nothing runs.
            connection.prepareStatement(queryText).close();
        } catch (SQLException e) {
            // The engine's message is passed on to the caller.
            throw new CocosQueryErrorException(e.getMessage(), e);
        }
        query.setSimulation(simulation);
        query.setQuery(queryText);
        query.setExecutorId(executorName);
        queryRepository.save(query);
        // The event is published inside this transaction, so the executor's transactional listener
        // only receives it after commit.
        eventPublisher.publishEvent(new CocosSimulationQueryQueueChangeEvent(query));
        return query;
    }

    @Override
    public CocosQuery cancelQuery(Long queryId) {
        CocosQuery query = queryRepository.findById(queryId);
        // Only a query not yet taken by the executor can be cancelled; in any other status it is
        // returned unchanged.
        if (query.getStatus() == CocosQueryStatus.QUEUED) {
            changeStatus(query, CocosQueryStatus.CANCELLED);
        }
        return query;
    }

    /**
     * A queued query is aborted at once; a started one is ABORTING until the executor has stopped
     * it.
     */
    @Override
    public CocosQuery abortQuery(Long queryId, CocosQueryAbortInitiator abortInitiator) {
        CocosQuery query = queryRepository.findById(queryId);
        if (query.getStatus() == CocosQueryStatus.QUEUED) {
            // The initiator is recorded only when the status actually changes.
            query.setAbortInitiator(abortInitiator);
            changeStatus(query, CocosQueryStatus.ABORTED);
        } else if (query.getStatus() == CocosQueryStatus.STARTING || query.getStatus() == CocosQueryStatus.EXECUTING) {
            query.setAbortInitiator(abortInitiator);
            // On this event the executor cancels the running statement, and saveExecution later
            // turns ABORTING into ABORTED.
            changeStatus(query, CocosQueryStatus.ABORTING);
        }
        return query;
    }

    @Override
    @Transactional(readOnly = true)
    public CocosQuery fetchQuery(Long id) {
        return queryRepository.findOne(id);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<? extends CocosUserQueryBase> getUserSimulationQueries(Long simulationId, QueryFilter filter, Pageable pageRequest) {
        // An empty status filter means every status, DELETED included.
        return queryRepository.findUserQueries(userService.getCurrentUser(), simulationId,
                filter.getStatus().isEmpty() ? EnumSet.allOf(CocosQueryStatus.class) : filter.getStatus(), pageRequest);
    }

    /**
     * The query stays with the status DELETED, without its result; a running query is stopped by
     * the executor.
     */
    @Override
    public CocosQuery removeQuery(Long queryId) {
        CocosQuery query = queryRepository.findById(queryId);
        // The results are cleared first, so the executions lose their rows in the same transaction
        // as the status change.
        queryResultService.removeResult(query);
        // This applies whatever the current status; an executing query is then cancelled by the
        // executor's listener, and saveExecution keeps its execution DELETED without rows.
        changeStatus(query, CocosQueryStatus.DELETED);
        return query;
    }

    @Override
    public void removeQueries(List<Long> queryIds) {
        // Every id goes through removeQuery within this one transaction, so a runtime exception on
        // any id rolls back all of them.
        queryIds.forEach(this::removeQuery);
    }

    private void changeStatus(CocosQuery query, CocosQueryStatus status) {
        query.setStatus(status);
        // Publishing with every status change means listeners see each step, not only the final
        // one.
        eventPublisher.publishEvent(new CocosSimulationQueryQueueChangeEvent(query));
    }

    @Override
    public CocosUserQueryBase fetchUserQuery(Long id) {
        throw new CocosNotImplementedException();
    }

    @Override
    public Page<CocosAnonymousQuery> getCurrentSessionQueries(String sessionId, Long simulationId, QueryFilter filter, Pageable pageRequest) {
        throw new CocosNotImplementedException();
    }

    @Override
    public Page<CocosUserCreateTableQuery> getUserSimulationTableQueries(Long simulationId, QueryFilter filter, Pageable pageRequest) {
        throw new CocosNotImplementedException();
    }

    @Override
    public List<CocosQuery> getFinishedQueries(Long simulationId) {
        throw new CocosNotImplementedException();
    }

    @Override
    public List<CocosQuery> getRunningQueries() {
        throw new CocosNotImplementedException();
    }

    @Override
    public Page<? extends CocosQuery> fetchAll(QueryFilter filter, Pageable pageRequest, CocosQueryType queryType) {
        throw new CocosNotImplementedException();
    }
}
