/*
 * Entry with TYPE ROW holding one line of report values, linked to its result through the
 * REPORT_RESULT column that it writes.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.result;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Numbered row entry of a CocosReportResult
 */
@Entity
@DiscriminatorValue("ROW")
public class CocosReportResultRow extends CocosReportResultEntry {

    private static final long serialVersionUID = -3178758045785697075L;

    /**
     * Required; it must reference the result whose rows set contains this row.
     */
    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    @JoinColumn(name = "REPORT_RESULT")
    private CocosReportResult reportResult;

    /**
     * Nullable Integer, so a row saved without setRowNumber stores null in ROW_NUMBER.
     */
    @Column(name = "ROW_NUMBER")
    private Integer rowNumber;

    public CocosReportResult getReportResult() {
        return reportResult;
    }

    public void setReportResult(CocosReportResult reportResult) {
        this.reportResult = reportResult;
    }

    public Integer getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(Integer rowNumber) {
        this.rowNumber = rowNumber;
    }

}
