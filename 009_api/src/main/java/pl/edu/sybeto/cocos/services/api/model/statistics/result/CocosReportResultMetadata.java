/*
 * Entry with TYPE METADATA that holds the descriptive values of a report result; it shares the
 * entry table with rows and is the side that writes the REPORT_RESULT link.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.result;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Metadata entry of a CocosReportResult
 */
@Entity
@DiscriminatorValue("METADATA")
public class CocosReportResultMetadata extends CocosReportResultEntry {

    private static final long serialVersionUID = -7232952353184021918L;

    /**
     * Required and eagerly fetched; it must point at the owning result before saving.
     */
    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    @JoinColumn(name = "REPORT_RESULT")
    private CocosReportResult reportResult;

    public CocosReportResult getReportResult() {
        return reportResult;
    }

    public void setReportResult(CocosReportResult reportResult) {
        this.reportResult = reportResult;
    }
}
