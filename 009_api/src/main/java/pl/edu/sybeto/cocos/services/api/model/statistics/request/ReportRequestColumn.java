/*
 * JPA entity for one selected column of a report request: a column name plus a set of string
 * filter values. The filter values are kept in a separate collection table keyed by this column's
 * id.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.request;

import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

@Entity
@Table(name = "COCOS_REPORT_REQUEST_COLUMN", indexes = {
        @Index(name = "COCOS_REPORT_REQUEST_COLUMN_IDX", columnList = "REPORT_REQUEST")
})
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_REPORT_REQUEST_COLUMN_SEQ")
public class ReportRequestColumn extends CocosBean {

    private static final long serialVersionUID = -7255842788154658248L;

    // Owning side of CocosReportRequest.columns. It is non-optional, so a column cannot be saved
    // without its request, and the REPORT_REQUEST index speeds up loading the columns of one
    // request.
    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    @JoinColumn(name = "REPORT_REQUEST")
    private CocosReportRequest reportRequest;

    @Column(name = "NAME")
    private String name;

    // One table row per filter value, loaded eagerly with the column; as a Set, duplicate filter
    // strings collapse into one.
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "COCOS_REPORT_REQUEST_COLUMN_FILTER", joinColumns = @JoinColumn(name = "REPORT_REQUEST_COLUMN"))
    @Column(name = "FILTER_VALUE")
    private Set<String> filters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<String> getFilters() {
        return filters;
    }

    public void setFilters(Set<String> filters) {
        this.filters = filters;
    }

    public CocosReportRequest getReportRequest() {
        return reportRequest;
    }

    public void setReportRequest(CocosReportRequest reportRequest) {
        this.reportRequest = reportRequest;
    }
}
