/*
 * JPA entity for a single run of a CocosQuery, stored in COCOS_QUERY_EXECUTION with an index on
 * its QUERY_ID link. It records start and end dates, duration, status and any failure message. The
 * run's result is held in one metadata record and a lazy list of rows; both are saved, deleted and
 * orphan-removed along with the execution. The relations are owned by the queryResult field on
 * those result entities, so each must point back at this execution for the link to be stored.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

@Entity
@Table(name = "COCOS_QUERY_EXECUTION",
       indexes = @Index(name = "COCOS_QUERY_EXECUTION_QUERY_IDX", columnList = "QUERY_ID"))
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_QUERY_EXECUTION_SEQ")
public class CocosQueryExecution extends CocosBean {

    private static final long serialVersionUID = 6818494463180236009L;

    /**
     * Required back reference to the parent query; excluded from JSON so the parent's executions
     * are not serialised in a loop.
     */
    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    @JoinColumn(name = "QUERY_ID")
    @JsonIgnore
    private CocosQuery query;

    @Column(name = "FAILURE_MESSAGE", length = 8 * 1024)
    private String failureMessage;

    @Column(name = "EXECUTION_TIME")
    private Long executionTime;

    @Column(name = "EXECUTION_START_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date executionStartDate = new Date();

    @Column(name = "EXECUTION_END_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date executionEndDate;

    @Column(name = "STATUS")
    @Enumerated(EnumType.STRING)
    private CocosQueryExecutionStatus status;

    /**
     * Excluded from JSON so an execution serialises without its result data.
     */
    @OneToOne(mappedBy = "queryResult", cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @JsonIgnore
    private CocosQueryResultMetadata metadata;

    /**
     * Lazy: reading the rows outside an open Hibernate session can fail with a lazy initialisation
     * error.
     */
    @OneToMany(mappedBy = "queryResult", cascade = CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval = true)
    @JsonIgnore
    private List<CocosQueryResultRow> rows = new ArrayList<>();

    public void setQuery(CocosQuery query) {
        this.query = query;
    }

    public CocosQuery getQuery() {
        return query;
    }

    public Long getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(Long executionTime) {
        this.executionTime = executionTime;
    }

    public Date getExecutionStartDate() {
        return executionStartDate;
    }

    public void setExecutionStartDate(Date executionStartDate) {
        this.executionStartDate = executionStartDate;
    }

    public Date getExecutionEndDate() {
        return executionEndDate;
    }

    public void setExecutionEndDate(Date executionEndDate) {
        this.executionEndDate = executionEndDate;
    }

    public CocosQueryExecutionStatus getStatus() {
        return status;
    }

    public void setStatus(CocosQueryExecutionStatus status) {
        this.status = status;
    }

    /**
     * Replaces the rows inside the list Hibernate tracks, so orphan removal deletes the old rows.
     */
    public void setRows(List<CocosQueryResultRow> rows) {
        // The argument must not be the list returned by getRows, since clearing first would empty
        // it before the copy; a null argument throws from addAll.
        this.rows.clear();
        this.rows.addAll(rows);
    }

    public List<CocosQueryResultRow> getRows() {
        return rows;
    }

    public void setFailureMessage(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public void setMetadata(CocosQueryResultMetadata metadata) {
        // The metadata's own queryResult must reference this execution as well, because that side
        // owns the relation.
        this.metadata = metadata;
    }

    public CocosQueryResultMetadata getMetadata() {
        return metadata;
    }
}
