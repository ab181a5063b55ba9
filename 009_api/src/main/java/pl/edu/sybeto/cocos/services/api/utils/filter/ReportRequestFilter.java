/*
 * Report request criteria added to the inherited id set: report types, a description, a creation
 * date range and report statuses, with hand-written getters for the two sets replacing Lombok's.
 */
package pl.edu.sybeto.cocos.services.api.utils.filter;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import pl.edu.sybeto.cocos.services.api.model.statistics.ReportType;
import pl.edu.sybeto.cocos.services.api.model.statistics.request.ReportStatus;

@Getter
@Setter
public class ReportRequestFilter extends BaseInquiry {

    private Set<ReportType> reportType = new HashSet<>();
    private String reportDescription;
    private RangeFilter<InclusivityAware<Date>> creationDate;
    private Set<ReportStatus> reportStatus = new HashSet<>();

    /**
     * Both set getters turn a null field into a fresh empty set that is not stored back.
     */
    public Set<ReportType> getReportType() {
        return reportType != null ? reportType : new HashSet<>();
    }

    public Set<ReportStatus> getReportStatus() {
        return reportStatus != null ? reportStatus : new HashSet<>();
    }
}
