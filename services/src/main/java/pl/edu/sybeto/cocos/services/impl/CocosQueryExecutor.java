/*
 * Drains this executor's queue on the calling thread under a temporary system identity. For each
 * query it asks the result service to open an execution, runs the SQL on a new connection, fills
 * the execution with the outcome and hands it back to be saved. The two volatile fields are the
 * only state shared with the event listeners, which may run on the thread that publishes a queue
 * change and not on the polling thread. They hold the query being run and its statement, so that
 * an abort or a removal can reach it. A query whose execution cannot be opened is skipped without
 * touching the engine.
 */
package pl.edu.sybeto.cocos.services.impl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionalEventListener;

import pl.edu.sybeto.cocos.services.api.CocosDatabaseMetadataService;
import pl.edu.sybeto.cocos.services.api.CocosQueryResultService;
import pl.edu.sybeto.cocos.services.api.CocosQueryService;
import pl.edu.sybeto.cocos.services.api.model.CocosRole;
import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecutionStatus;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryResultMetadata;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryResultRow;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryStatus;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserCreateTableQuery;
import pl.edu.sybeto.cocos.services.api.model.query.events.CocosSimulationQueryAnonymousUserCleanupEvent;
import pl.edu.sybeto.cocos.services.api.model.query.events.CocosSimulationQueryQueueChangeEvent;

/**
 * The executor of the setting cocos.executor.name, acting as ROLE_SYSTEM. cocos-services.xml calls
 * {@link #executeQueued()} every cocos.executor.delay ms: it takes the queued queries one after
 * another, runs each against the SQL engine in the schema named after the simulation's business id,
 * and stores its outcome: the column names and every row as text, or the engine's message; a
 * create-table query creates its table instead (in the owner's database, see
 * {@link CocosDatabaseMetadataServiceImpl}). A query aborted or removed while it runs is stopped by
 * cancelling its statement. It also removes the queries of an anonymous session that switches
 * simulation.
 */
@Component
public class CocosQueryExecutor {

    /**
     * This is the same setting the query service stamps on every query it queues, so only queries
     * queued by this application are taken here.
     */
    @Value("${cocos.executor.name}")
    private String name;

    @Autowired
    private CocosQueryService queryService;

    @Autowired
    private CocosQueryResultService queryResultService;

    @Autowired
    private CocosDatabaseMetadataService metadataService;

    @Autowired
    @Qualifier("sqlEngine")
    private DataSource sqlEngine;

    /**
     * Holds the id of the query being executed, or null between queries, and is compared in
     * onQueueChange with the id of the changed query. It is volatile because it is written by the
     * polling thread and read by whichever thread fires the event.
     */
    private volatile Long runningQueryId;

    /**
     * This is set only once the connection and statement exist, and cleared in execute's finally
     * block; while it is null there is nothing to cancel.
     */
    private volatile Statement runningStatement;

    /**
     * A connection to the engine in the simulation's schema.
     */
    static Connection connect(DataSource sqlEngine, CocosSimulation simulation) throws SQLException {
        Connection connection = sqlEngine.getConnection();
        try {
            // The simulation's business id serves as the schema name, so unqualified table names
            // in the query resolve to that simulation's tables.
            connection.setSchema(simulation.getBusinessId());
            return connection;
        } catch (SQLException e) {
            // The caller's try-with-resources never receives this connection, so it has to be
            // closed here before rethrowing.
            connection.close();
            throw e;
        }
    }

    public void executeQueued() {
        asSystem(() -> {
            // getNextQuery marks the query it returns STARTING in its own transaction, so each
            // call yields a different query; the loop ends when no QUEUED query is left for this
            // name.
            for (Optional<CocosQuery> query = queryService.getNextQuery(name); query.isPresent(); query = queryService.getNextQuery(name)) {
                execute(query.get());
            }
        });
    }

    private void execute(CocosQuery query) {
        // This is set before the execution opens, so an abort arriving during connection setup
        // already matches this query; the statement is still null then, so nothing is cancelled.
        runningQueryId = query.getId();
        CocosQueryExecution execution = queryResultService.startExecution(query);
        // startExecution returns null when the query is no longer STARTING, for example when it
        // was aborted or removed after getNextQuery; nothing is run or saved then.
        if (execution == null) {
            return;
        }
        try (Connection connection = connect(sqlEngine, query.getSimulation()); Statement statement = connection.createStatement()) {
            runningStatement = statement;
            // A create-table query returns no rows, so its execution only gets a status.
            if (query instanceof CocosUserCreateTableQuery) {
                createUserTable(connection, statement, (CocosUserCreateTableQuery) query);
            } else {
                try (ResultSet resultSet = statement.executeQuery(query.getQuery())) {
                    storeResult(execution, resultSet);
                }
            }
            // This is reached only when neither running nor reading the query threw an
            // SQLException.
            execution.setStatus(CocosQueryExecutionStatus.SUCCESS);
        } catch (SQLException e) {
            // The engine's message is kept for the user; the query's own final status is decided
            // later by saveExecution from its state at that time, not from this outcome.
            execution.setStatus(CocosQueryExecutionStatus.FAILURE);
            execution.setFailureMessage(e.getMessage());
        } finally {
            // Both fields are cleared after the statement has been closed, so later abort or
            // removal events for this query find nothing to cancel.
            runningStatement = null;
            runningQueryId = null;
        }
        execution.setExecutionEndDate(new Date());
        // This is the execution time in milliseconds, the difference of the two dates; an end 750
        // ms after the start stores 750.
        execution.setExecutionTime(execution.getExecutionEndDate().getTime() - execution.getExecutionStartDate().getTime());
        // saveExecution may still drop the rows and mark the execution DELETED if the query was
        // removed while it ran.
        queryResultService.saveExecution(execution);
    }

    /**
     * Creates the table in its owner's database, the database with its first table, and has it
     * recorded.
     */
    private void createUserTable(Connection connection, Statement statement, CocosUserCreateTableQuery query) throws SQLException {
        // The owner's database is created with their first table and reused for every later one.
        statement.execute("CREATE SCHEMA IF NOT EXISTS " + CocosDatabaseMetadataServiceImpl.userDatabase(query.getUser()));
        // The query text had its userdb placeholder replaced when it was queued, so it can read
        // the owner's other tables; userTable quotes and lower-cases the new name.
        statement.execute("CREATE TABLE " + CocosDatabaseMetadataServiceImpl.userTable(connection, query.getUser(), query.getTableName())
                + " AS " + query.getQuery());
        // This must come after the table exists, because the metadata service reads the table's
        // columns back from the engine over its own connection.
        metadataService.buildUserTableFromQuery(query);
    }

    private void storeResult(CocosQueryExecution execution, ResultSet resultSet) throws SQLException {
        // Column labels are used rather than names, so an alias given with AS becomes the header.
        int columnCount = resultSet.getMetaData().getColumnCount();
        CocosQueryResultMetadata metadata = new CocosQueryResultMetadata();
        for (int column = 1; column <= columnCount; column++) {
            metadata.getValues().add(resultSet.getMetaData().getColumnLabel(column));
        }
        List<CocosQueryResultRow> rows = new ArrayList<>();
        while (resultSet.next()) {
            CocosQueryResultRow row = new CocosQueryResultRow();
            for (int column = 1; column <= columnCount; column++) {
                // Every value is stored as text through getString; an SQL NULL becomes a null
                // entry.
                row.getValues().add(resultSet.getString(column));
            }
            // Row numbers start at 1 and follow the engine's order; the result service reads rows
            // back sorted by this number.
            row.setRowNumber(rows.size() + 1);
            row.setQueryResult(execution);
            rows.add(row);
        }
        // Both sides of each relation are set before the execution is saved.
        metadata.setQueryResult(execution);
        execution.setMetadata(metadata);
        execution.getRows().addAll(rows);
    }

    /**
     * Stops the running query once its abort or removal is committed.
     */
    @TransactionalEventListener
    public void onQueueChange(CocosSimulationQueryQueueChangeEvent event) throws SQLException {
        CocosQuery query = event.getSource();
        // The statement is read once into a local, so a concurrent clear in execute cannot turn it
        // null between the check and cancel.
        Statement statement = runningStatement;
        // Only the query currently executing can be cancelled, and only on its ABORTING or DELETED
        // event; every other event is ignored.
        if (query.getId().equals(runningQueryId) && statement != null
                && (query.getStatus() == CocosQueryStatus.ABORTING || query.getStatus() == CocosQueryStatus.DELETED)) {
            statement.cancel();
        }
    }

    @EventListener
    public void onAnonymousUserCleanup(CocosSimulationQueryAnonymousUserCleanupEvent event) {
        // event.getSource() is the session id; every query of that session, whatever its
        // simulation, goes through removeQueries, which marks each one DELETED.
        asSystem(() -> queryService.removeQueries(queryService.getCurrentSessionQueries(event.getSource()).stream()
                .map(CocosQuery::getId).collect(Collectors.toList())));
    }

    private static void asSystem(Runnable work) {
        SecurityContext callerContext = SecurityContextHolder.getContext();
        // A new context is installed rather than changing the caller's, so the caller's
        // authentication object is left untouched.
        SecurityContext systemContext = new SecurityContextImpl();
        systemContext.setAuthentication(new UsernamePasswordAuthenticationToken("system", null,
                AuthorityUtils.createAuthorityList(CocosRole.ROLE_SYSTEM.getRoleName())));
        SecurityContextHolder.setContext(systemContext);
        try {
            work.run();
        } finally {
            // The caller's context is restored in finally, so the system identity does not outlive
            // the work even when the work throws.
            SecurityContextHolder.setContext(callerContext);
        }
    }
}
