/*
 * Declares report handling. Listing report types has no role check, and every other method
 * requires ROLE_ADMIN. An admin fetches the definition for a type, submits a request, pages
 * requests or fetches one by id, and reads a request's result.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.statistics.ReportType;
import pl.edu.sybeto.cocos.services.api.model.statistics.definition.ReportDefinition;
import pl.edu.sybeto.cocos.services.api.model.statistics.request.CocosReportRequest;
import pl.edu.sybeto.cocos.services.api.model.statistics.result.CocosReportResult;
import pl.edu.sybeto.cocos.services.api.utils.filter.ReportRequestFilter;

public interface CocosStatisticsService {

    List<ReportType> fetchReportType();

    @Secured("ROLE_ADMIN")
    ReportDefinition fetchReportDefinition(ReportType type);

    @Secured("ROLE_ADMIN")
    Page<CocosReportRequest> fetchAll(ReportRequestFilter filter, Pageable pageRequest);

    @Secured("ROLE_ADMIN")
    CocosReportRequest submitReportRequest(CocosReportRequest request);

    @Secured("ROLE_ADMIN")
    CocosReportRequest fetchReportRequest(Long id);

    /**
     * Takes the request object rather than its id, so a request returned by fetchReportRequest or
     * submitReportRequest can be passed straight in.
     */
    @Secured("ROLE_ADMIN")
    CocosReportResult fetchReportResult(CocosReportRequest request);
}
