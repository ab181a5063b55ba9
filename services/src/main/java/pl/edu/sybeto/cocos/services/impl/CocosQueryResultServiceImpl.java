package pl.edu.sybeto.cocos.services.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.cocos.services.api.CocosQueryResultService;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecutionStatus;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryResultRow;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryStatus;
import pl.edu.sybeto.cocos.services.api.model.query.events.CocosSimulationQueryQueueChangeEvent;
import pl.edu.sybeto.cocos.services.repository.CocosQueryExecutionRepository;
import pl.edu.sybeto.cocos.services.repository.CocosQueryRepository;
import pl.edu.sybeto.cocos.services.repository.CocosQueryResultRowRepository;

/**
 * The executions of the queries: the executor starts one (the query turns EXECUTING) and saves its
 * outcome (the query turns EXECUTED, or ABORTED when it was being aborted); each change is
 * published as a {@link CocosSimulationQueryQueueChangeEvent}. Result rows are read in the order of
 * their row number.
 */
@Service
@Transactional
public class CocosQueryResultServiceImpl implements CocosQueryResultService {

    @Autowired
    private CocosQueryRepository queryRepository;

    @Autowired
    private CocosQueryExecutionRepository executionRepository;

    @Autowired
    private CocosQueryResultRowRepository rowRepository;

    @Autowired
    private ApplicationEventPublisher eventPublisher;

    @Override
    @Transactional(readOnly = true)
    public Page<CocosQueryResultRow> getResultRows(CocosQueryExecution queryExecution, Pageable pageable) {
        return rowRepository.findByQueryResultOrderByRowNumber(queryExecution, pageable);
    }

    /**
     * The latest execution of the query, null while it has none.
     */
    @Override
    @Transactional(readOnly = true)
    public CocosQueryExecution getExecution(CocosQuery query) {
        // The executions form a sorted set, so last() is the latest.
        return query.getExecutions().isEmpty() ? null : query.getExecutions().last();
    }

    /**
     * Null when the query is no longer STARTING (aborted or removed meanwhile).
     */
    @Override
    public CocosQueryExecution startExecution(CocosQuery query) {
        // Read again so a status change committed since the query was taken is seen.
        CocosQuery startingQuery = queryRepository.findById(query.getId());
        if (startingQuery.getStatus() != CocosQueryStatus.STARTING) {
            return null;
        }
        startingQuery.setStatus(CocosQueryStatus.EXECUTING);
        CocosQueryExecution execution = new CocosQueryExecution();
        execution.setQuery(startingQuery);
        execution.setStatus(CocosQueryExecutionStatus.PENDING);
        // The saved instance is added to the query's executions.
        startingQuery.getExecutions().add(executionRepository.save(execution));
        // Published for the EXECUTING status; the executor's listener only cancels on ABORTING or
        // DELETED, so it ignores this.
        eventPublisher.publishEvent(new CocosSimulationQueryQueueChangeEvent(startingQuery));
        return execution;
    }

    /**
     * The execution of a query removed meanwhile is kept DELETED, without rows.
     */
    @Override
    public CocosQueryExecution saveExecution(CocosQueryExecution execution) {
        // Read again because the query may have been aborted or removed while it ran.
        CocosQuery query = queryRepository.findById(execution.getQuery().getId());
        if (query.getStatus() == CocosQueryStatus.DELETED) {
            execution.setStatus(CocosQueryExecutionStatus.DELETED);
            execution.getRows().clear();
        } else {
            // ABORTING ends as ABORTED even when the query ran to success; any other status ends
            // as EXECUTED.
            query.setStatus(query.getStatus() == CocosQueryStatus.ABORTING ? CocosQueryStatus.ABORTED : CocosQueryStatus.EXECUTED);
        }
        CocosQueryExecution savedExecution = executionRepository.save(execution);
        eventPublisher.publishEvent(new CocosSimulationQueryQueueChangeEvent(query));
        return savedExecution;
    }

    @Override
    public void removeResult(CocosQuery query) {
        // Every execution is emptied, not only the latest; the query's own status is left to the
        // caller.
        for (CocosQueryExecution execution : query.getExecutions()) {
            execution.setStatus(CocosQueryExecutionStatus.DELETED);
            execution.getRows().clear();
        }
    }
}
