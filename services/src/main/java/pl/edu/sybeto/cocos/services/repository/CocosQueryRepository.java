/*
 * Queries over stored queries. It offers locking reads for status changes, lists per simulation,
 * session or user, and a count of a session's queries in given statuses. Session queries are
 * anonymous queries matched by session id; user queries are matched by the user entity.
 */
package pl.edu.sybeto.cocos.services.repository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Query;

import pl.edu.sybeto.cocos.services.api.model.CocosUser;
import pl.edu.sybeto.cocos.services.api.model.query.CocosAnonymousQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryStatus;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserQueryBase;

/**
 * The queries whose status the executor and the callers change are read locked (findById and the
 * next queued query), so that one change waits for the other instead of overwriting it.
 */
public interface CocosQueryRepository extends JpaRepository<CocosQuery, Long> {

    /**
     * Holds a write lock on the row until the surrounding transaction ends, so it has to be called
     * inside a transaction.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    CocosQuery findById(Long id);

    /**
     * Returns this executor's lowest-id query in this status, or null, and locks it the same way
     * as findById.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    CocosQuery findFirstByExecutorIdAndStatusOrderById(String executorId, CocosQueryStatus status);

    /**
     * A read without a lock of a simulation's queries in any of the given statuses, ascending by
     * id.
     */
    List<CocosQuery> findBySimulationIdAndStatusInOrderById(Long simulationId, Collection<CocosQueryStatus> statuses);

    /**
     * Newest first, and every status except notStatus is included.
     */
    @Query("select q from CocosAnonymousQuery q where q.sessionId = ?1 and q.status <> ?2 order by q.id desc")
    List<CocosAnonymousQuery> findSessionQueries(String sessionId, CocosQueryStatus notStatus);

    @Query("select q from CocosAnonymousQuery q where q.sessionId = ?1 and q.simulation.id = ?2 and q.status <> ?3 order by q.id desc")
    List<CocosAnonymousQuery> findSessionQueries(String sessionId, Long simulationId, CocosQueryStatus notStatus);

    @Query("select count(q) from CocosAnonymousQuery q where q.sessionId = ?1 and q.status in ?2")
    long countSessionQueries(String sessionId, Collection<CocosQueryStatus> statuses);

    /**
     * Selects from the base type, so the user's queries of every CocosUserQueryBase subtype come
     * back.
     */
    @Query("select q from CocosUserQueryBase q where q.user = ?1 and q.status <> ?2 order by q.id desc")
    List<CocosUserQueryBase> findUserQueries(CocosUser user, CocosQueryStatus notStatus);

    /**
     * Returns only CocosUserQuery rows. Spring Data derives the page's total count from this
     * query.
     */
    @Query("select q from CocosUserQuery q where q.user = ?1 and q.simulation.id = ?2 and q.status in ?3 order by q.id desc")
    Page<CocosUserQuery> findUserQueries(CocosUser user, Long simulationId, Collection<CocosQueryStatus> statuses, Pageable pageable);
}
