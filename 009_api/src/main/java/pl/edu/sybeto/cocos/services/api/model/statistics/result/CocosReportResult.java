/*
 * Persists the outcome of one report request: each result links to one CocosReportRequest and owns
 * a metadata entry and a sorted set of row entries. Saving or removing a result cascades to its
 * metadata and rows, and all three associations load eagerly with it.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.result;

import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.SortNatural;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;
import pl.edu.sybeto.cocos.services.api.model.statistics.request.CocosReportRequest;

/**
 * Refers to the result of the CocosReportRequest
 *
 */
@Entity
@Table(name = "COCOS_REPORT_RESULT")
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_REPORT_RESULT_SEQ")
public class CocosReportResult extends CocosBean {

    private static final long serialVersionUID = 6641804765929676386L;

    /**
     * Owning side: the REPORT_REQUEST foreign key comes from this field, which must be set before
     * persisting.
     */
    @OneToOne(fetch = FetchType.EAGER, optional = false)
    @JoinColumn(name = "REPORT_REQUEST")
    private CocosReportRequest reportRequest;

    /**
     * Inverse side: the foreign key is written from the metadata's reportResult field, so both
     * ends need setting.
     */
    @OneToOne(fetch = FetchType.EAGER, mappedBy = "reportResult", cascade = CascadeType.ALL)
    private CocosReportResultMetadata metadata;

    /**
     * Kept in the rows' natural order; as in any TreeSet, rows that compare equal are stored once.
     * Each row's reportResult must point here too, or the link is not saved.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "reportResult", cascade = CascadeType.ALL)
    @SortNatural
    private SortedSet<CocosReportResultRow> rows = new TreeSet<>();

    public CocosReportRequest getReportRequest() {
        return reportRequest;
    }

    public void setReportRequest(CocosReportRequest reportRequest) {
        this.reportRequest = reportRequest;
    }

    public CocosReportResultMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(CocosReportResultMetadata metadata) {
        this.metadata = metadata;
    }

    public SortedSet<CocosReportResultRow> getRows() {
        return rows;
    }

    public void setRows(SortedSet<CocosReportResultRow> rows) {
        this.rows = rows;
    }
}
