/*
 * JPA entity recording a user's request for a report of one type over a start and end date, with
 * the chosen columns and their filters. A request starts as NEW. Its columns are saved and deleted
 * along with it, loaded eagerly and kept in their natural order. The linked CocosReportResult sits
 * on the inverse side: the result's reportRequest field holds the foreign key.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.request;

import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.SortNatural;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;
import pl.edu.sybeto.cocos.services.api.model.CocosUser;
import pl.edu.sybeto.cocos.services.api.model.statistics.ReportType;
import pl.edu.sybeto.cocos.services.api.model.statistics.result.CocosReportResult;

@Entity
@Table(name = "COCOS_REPORT_REQUEST")
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_REPORT_REQUEST_SEQ")
public class CocosReportRequest extends CocosBean {

    private static final long serialVersionUID = -3624055227646509086L;

    /**
     * Stored as the constant name, so renaming a ReportType constant breaks existing rows.
     */
    @Column(name = "REPORT_TYPE", nullable = false)
    @Enumerated(EnumType.STRING)
    private ReportType reportType;

    @Column(name = "REPORT_DESCRIPTION")
    private String reportDescription;

    @Column(name = "CREATION_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    @JoinColumn(name = "CREATED_BY_USER_ID", nullable = false)
    @ManyToOne
    private CocosUser createdBy;

    /**
     * New requests default to NEW; stored by name, so the column holds NEW or COMPLETED.
     */
    @Column(name = "REPORT_STATUS", nullable = false)
    @Enumerated(EnumType.STRING)
    private ReportStatus reportStatus = ReportStatus.NEW;

    /**
     * ReportRequestColumn.reportRequest owns the join column, so each column must point back to
     * this request or its link is not written. CascadeType.ALL saves and removes columns with the
     * request, and SortNatural keeps the loaded set in natural order.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "reportRequest", cascade = CascadeType.ALL)
    @SortNatural
    private SortedSet<ReportRequestColumn> columns = new TreeSet<>();

    /**
     * Optional inverse side; the foreign key lives on the result, and lazy fetching defers loading
     * the result until it is accessed.
     */
    @OneToOne(fetch = FetchType.LAZY, optional = true, mappedBy = "reportRequest")
    private CocosReportResult reportResult;

    /**
     * Both date bounds are required even when ReportDefinition marks date filtering as not
     * applicable.
     */
    @Column(name = "START_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    @Column(name = "END_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public String getReportDescription() {
        return reportDescription;
    }

    public void setReportDescription(String reportDescription) {
        this.reportDescription = reportDescription;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public CocosUser getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(CocosUser createdBy) {
        this.createdBy = createdBy;
    }

    public SortedSet<ReportRequestColumn> getColumns() {
        return columns;
    }

    /**
     * Replacing the set does not set reportRequest on the new columns; each one must still be
     * linked back to this request.
     */
    public void setColumns(SortedSet<ReportRequestColumn> columns) {
        this.columns = columns;
    }

    public ReportStatus getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(ReportStatus reportStatus) {
        this.reportStatus = reportStatus;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

}
