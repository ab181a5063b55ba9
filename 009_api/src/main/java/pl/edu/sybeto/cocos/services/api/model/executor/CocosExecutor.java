/*
 * Persists one executor's health and query statistics: a business id unique across the table, an
 * UP or DOWN status, and counts and accumulated times for all, successful and failed queries. The
 * three mean times are not stored columns. Hibernate evaluates each SQL formula when the row is
 * read, dividing a stored time by the matching count. Counters and times start at zero on a new
 * instance, so every mean reads 0 until a query is recorded. Code that updates the statistics must
 * set both the count and the time, because each mean derives from both.
 */
package pl.edu.sybeto.cocos.services.api.model.executor;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Formula;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

@Entity
@Table(name = "COCOS_EXECUTOR", uniqueConstraints = @UniqueConstraint(name = "EXECUTOR_UNIQUE_BUSINESS_ID_IDX", columnNames = "BUSINESS_ID"))
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_EXECUTOR_SEQ")
public class CocosExecutor extends CocosBean {

    private static final long serialVersionUID = 454332039966449410L;

    /**
     * The table constraint requires this to be unique, so saving a second executor with the same
     * id fails at insert.
     */
    @Column(name = "BUSINESS_ID")
    private String businessId;

    /**
     * New executors start UP, and the status is stored by constant name, so renaming UP or DOWN
     * would leave existing rows unmatched.
     */
    @Column(name = "STATUS")
    @Enumerated(EnumType.STRING)
    private CocosExecutorStatus status = CocosExecutorStatus.UP;

    /**
     * Counts and times default to zero instead of null, so the formulas and any increments start
     * from a number.
     */
    @Column(name = "QUERIES_COUNT")
    private Integer queriesCount = 0;

    @Column(name = "SUCCESSFUL_QUERIES_COUNT")
    private Integer successfulQueriesCount = 0;

    @Column(name = "FAILURE_QUERIES_COUNT")
    private Integer failureQueriesCount = 0;

    @Column(name = "QUERIES_TIME")
    private Long queriesTime = 0L;

    @Column(name = "SUCCESSFUL_QUERIES_TIME")
    private Long successfulQueriesTime = 0L;

    @Column(name = "FAILURE_QUERIES_TIME")
    private Long failureQueriesTime = 0L;

    /**
     * The database evaluates this at load time. With a time of 900 and a count of 3 it yields 300,
     * and a zero count takes the ELSE branch, so there is no division by zero.
     */
    @Formula("CASE WHEN QUERIES_COUNT>0 THEN QUERIES_TIME/QUERIES_COUNT ELSE 0 END")
    private Double queriesMeanTime;

    @Formula("CASE WHEN SUCCESSFUL_QUERIES_COUNT>0 THEN SUCCESSFUL_QUERIES_TIME/SUCCESSFUL_QUERIES_COUNT ELSE 0 END")
    private Double successfulQueriesMeanTime;

    @Formula("CASE WHEN FAILURE_QUERIES_COUNT>0 THEN FAILURE_QUERIES_TIME/FAILURE_QUERIES_COUNT ELSE 0 END")
    private Double failureQueriesMeanTime;




    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public CocosExecutorStatus getStatus() {
        return status;
    }

    public void setStatus(CocosExecutorStatus status) {
        this.status = status;
    }

    public Integer getQueriesCount() {
        return queriesCount;
    }

    public void setQueriesCount(Integer queriesCount) {
        this.queriesCount = queriesCount;
    }

    public Integer getSuccessfulQueriesCount() {
        return successfulQueriesCount;
    }

    public void setSuccessfulQueriesCount(Integer successfulQueriesCount) {
        this.successfulQueriesCount = successfulQueriesCount;
    }

    public Integer getFailureQueriesCount() {
        return failureQueriesCount;
    }

    public void setFailureQueriesCount(Integer failureQueriesCount) {
        this.failureQueriesCount = failureQueriesCount;
    }

    public Long getQueriesTime() {
        return queriesTime;
    }

    public void setQueriesTime(Long queriesTime) {
        this.queriesTime = queriesTime;
    }

    public Long getSuccessfulQueriesTime() {
        return successfulQueriesTime;
    }

    public void setSuccessfulQueriesTime(Long successfulQueriesTime) {
        this.successfulQueriesTime = successfulQueriesTime;
    }

    public Long getFailureQueriesTime() {
        return failureQueriesTime;
    }

    public void setFailureQueriesTime(Long failureQueriesTime) {
        this.failureQueriesTime = failureQueriesTime;
    }

    public Double getQueriesMeanTime() {
        return queriesMeanTime;
    }

    /**
     * Formula properties are read-only, so a value set here is never written to the database and
     * the next load replaces it.
     */
    public void setQueriesMeanTime(Double queriesMeanTime) {
        this.queriesMeanTime = queriesMeanTime;
    }

    public Double getSuccessfulQueriesMeanTime() {
        return successfulQueriesMeanTime;
    }

    public void setSuccessfulQueriesMeanTime(Double successfulQueriesMeanTime) {
        this.successfulQueriesMeanTime = successfulQueriesMeanTime;
    }

    public Double getFailureQueriesMeanTime() {
        return failureQueriesMeanTime;
    }

    public void setFailureQueriesMeanTime(Double failureQueriesMeanTime) {
        this.failureQueriesMeanTime = failureQueriesMeanTime;
    }
}
