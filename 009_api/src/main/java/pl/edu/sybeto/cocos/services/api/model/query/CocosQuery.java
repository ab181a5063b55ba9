/*
 * Abstract JPA base for every kind of query, all stored in the single table COCOS_QUERY and told
 * apart by the QUERY_TYPE string column. A query belongs to a simulation, holds its SQL text, a
 * status that starts at QUEUED, an add date set on construction, and who aborted it if anyone did.
 * Its runs are kept as CocosQueryExecution children in a sorted set that is saved and deleted with
 * the query. The simulation, query text and executor id must be set before persisting, as their
 * columns are non-nullable.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.DiscriminatorOptions;
import org.hibernate.annotations.SortNatural;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;
import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;

/**
 * Base class for all query persistables
 */
@Entity
@Table(name = "COCOS_QUERY",
       indexes = @Index(name = "COCOS_QUERY_DISCRIMINATOR_IDX", unique = false, columnList = "QUERY_TYPE"))
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_QUERY_SEQ")
// we are using there inheritance so we need to specify the DISCRIMINATOR FIELD
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "QUERY_TYPE", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorOptions(force = true)
public abstract class CocosQuery extends CocosBean {
    /**
     * Forcing the discriminator makes Hibernate always restrict selects by QUERY_TYPE, so rows of
     * unmapped types in the shared table are not loaded as a subclass.
     */
    private static final long serialVersionUID = 6818494463180236009L;

    /**
     * Required and eagerly loaded with every query.
     */
    @JoinColumn(name = "SIMULATION_ID")
    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    private CocosSimulation simulation;

    /**
     * sql query string
     */
    @Column(name = "QUERY", nullable = false, length = 8 * 1024)
    private String query;

    @Column(name = "QUERY_STATUS")
    @Enumerated(EnumType.STRING)
    private CocosQueryStatus status = CocosQueryStatus.QUEUED;

    @Column(name = "QUERY_ID")
    private String queryId;

    @Column(name = "QUERY_CONTEXT_ID")
    private String queryLogContext;

    @Column(name = "QUERY_ADD_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date queryAddDate = new Date();

    @Column(name = "ABORT_INITIATOR")
    @Enumerated(EnumType.STRING)
    private CocosQueryAbortInitiator abortInitiator;

    /**
     * Owned by the query field of CocosQueryExecution, so an execution is only linked in the
     * database once its own query is set; adding it to this set alone is not enough. The TreeSet
     * keeps executions in their natural order.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "query", cascade = CascadeType.ALL)
    @SortNatural
    private SortedSet<CocosQueryExecution> executions = new TreeSet<>();

    /**
     * Non-nullable, so persisting fails until this is set.
     */
    @Column(name = "EXECUTOR_ID", nullable = false)
    private String executorId;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public CocosQueryStatus getStatus() {
        return status;
    }

    public void setStatus(CocosQueryStatus status) {
        this.status = status;
    }

    public void setSimulation(CocosSimulation simulation) {
        this.simulation = simulation;
    }

    public CocosSimulation getSimulation() {
        return simulation;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public String getQueryLogContext() {
        return queryLogContext;
    }

    public void setQueryLogContext(String queryLogContext) {
        this.queryLogContext = queryLogContext;
    }

    public Date getQueryAddDate() {
        return queryAddDate;
    }

    public void setQueryAddDate(Date queryAddDate) {
        this.queryAddDate = queryAddDate;
    }


    public void setAbortInitiator(CocosQueryAbortInitiator abortInitiator) {
        this.abortInitiator = abortInitiator;
    }

    public CocosQueryAbortInitiator getAbortInitiator() {
        return abortInitiator;
    }

    /**
     * Returns the live set that Hibernate manages; add or remove executions through it.
     */
    public SortedSet<CocosQueryExecution> getExecutions() {
        return executions;
    }

    public void setExecutorId(String executorId) {
        this.executorId = executorId;
    }

    public String getExecutorId() {
        return executorId;
    }

}
