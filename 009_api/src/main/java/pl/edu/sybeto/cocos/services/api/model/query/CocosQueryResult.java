/*
 * A JPA entity records one run of a query: its required parent query, its start and end
 * timestamps, its duration, its status and any failure message. It also holds a one-to-one
 * metadata record and a list of rows. Both are owned by their own queryResult field and cascade
 * every persistence operation from this result. Both are left out of JSON output.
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

/**
 * The index on QUERY_ID serves lookups of all results for a given query. The sequence generator is
 * registered under the name idGenerator.
 */
@Entity
@Table(name = "COCOS_QUERY_RESULT", indexes = {
        @Index(name = "COCOS_QUERY_RESULT_QUERY_IDX", columnList = "QUERY_ID")
})
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_QUERY_RESULT_SEQ")
public class CocosQueryResult extends CocosBean {
    private static final long serialVersionUID = 6818494463180236009L;

    // A result cannot be saved without a query. Because the fetch is eager, loading a result also
    // loads its query.
    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    @JoinColumn(name = "QUERY_ID")
    private CocosQuery query;

    // The column holds at most 8192 characters, so longer messages must be shortened before they
    // are saved.
    @Column(name = "FAILURE_MESSAGE", length = 8192)
    private String failureMessage;

    @Column(name = "EXECUTION_TIME")
    private Long executionTime;

    // The start date defaults to the moment the object is constructed, not to when it is
    // persisted.
    @Column(name = "EXECUTION_START_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date executionStartDate = new Date();

    @Column(name = "EXECUTION_END_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date executionEndDate;

    // The status starts as FAILURE, so a run that never sets a status is stored as failed.
    @Column(name = "STATUS")
    @Enumerated(EnumType.STRING)
    private CocosQueryResultStatus status = CocosQueryResultStatus.FAILURE;

    // The foreign key lives in the metadata table. Set the metadata's queryResult as well as this
    // field, or the link is not stored.
    @OneToOne(mappedBy = "queryResult", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonIgnore
    private CocosQueryResultMetadata metadata;

    // Rows load lazily, so read them while the persistence context is still open.
    @OneToMany(mappedBy = "queryResult", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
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

    public CocosQueryResultStatus getStatus() {
        return status;
    }

    public void setStatus(CocosQueryResultStatus status) {
        this.status = status;
    }

    // This replaces the whole list. Each row's queryResult must also point back here for the link
    // to persist.
    public void setRows(List<CocosQueryResultRow> rows) {
        this.rows = rows;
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
        this.metadata = metadata;
    }

    public CocosQueryResultMetadata getMetadata() {
        return metadata;
    }

}
