package pl.edu.sybeto.cocos.web.utils;

import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.cocos.services.api.CocosQueryResultService;
import pl.edu.sybeto.cocos.services.api.CocosQueryService;
import pl.edu.sybeto.cocos.services.api.model.query.CocosAnonymousQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryStatus;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserQueryBase;
import pl.edu.sybeto.cocos.services.api.utils.filter.QueryFilter;

/**
 * Component that knows how to convert query result pages. Gets sorted list of
 * queries and ads them result.
 * 
 */
@Component
public class QueryResultPreparator {

    @Autowired
    private CocosQueryService cocosQueryService;
    @Autowired
    private CocosQueryResultService cocosQueryResultService;

    /**
     * Makes one getExecution call per query on the page, so a page of 10 costs 10 lookups.
     */
    private final Converter<CocosQuery, CocosQueryResultWrapper> queriesToResultConverter = new Converter<CocosQuery, CocosQueryResultWrapper>() {

        @Override
        public CocosQueryResultWrapper convert(CocosQuery source) {
            return new CocosQueryResultWrapper(source, cocosQueryResultService.getExecution(source));
        }
    };

    /**
     * Gets sorted list of queries and add results. It knows how to fetch the
     * results for an anonymous user and how for logged in one.
     * 
     * @param simulationId
     *            simulation ID for which queries were requested
     * @param sessionId
     *            session ID of the request
     * @param statusList
     *            status filter
     * @param page
     *            current page number
     * @return page with data
     */
    public Page<CocosQueryResultWrapper> prepareQueryResult(final Long simulationId, final String sessionId,
            final List<CocosQueryStatus> statusList, final int page) {
        // Anonymous users get their session's queries, and any other authentication gets paged
        // per-user queries.
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        if (!(auth instanceof AnonymousAuthenticationToken)) { // not anonymous
            Page<? extends CocosUserQueryBase> userQueries = fetchPageWithFallBackToLast(simulationId, statusList, page);
            return userQueries.map(queriesToResultConverter);
        } else {
            // Anonymous queries are not paged or filtered by status; the session's queries of the
            // simulation become a single page.
            List<CocosAnonymousQuery> queries = cocosQueryService.getCurrentSessionQueries(sessionId, simulationId);
            return new PageImpl<CocosAnonymousQuery>(queries).map(queriesToResultConverter);
        }
    }

    /**
     * Here page is 1-based, and PageRequest is 0-based, hence page - 1.
     */
    private Page<? extends CocosUserQueryBase> fetchPageWithFallBackToLast(final Long simulationId,
            final List<CocosQueryStatus> statusList, final int page) {
        QueryFilter filter = statusList == null ? new QueryFilter() : new QueryFilter().setStatus(new HashSet<>(statusList));
        // The page size of 10 is fixed here and in the fallback request, so both requests must
        // stay in step.
        Page<? extends CocosUserQueryBase> userQueries = cocosQueryService.getUserSimulationQueries(simulationId, filter,
                new PageRequest(page - 1, 10));
        // check if there is no queries on this page - this could happen if
        // queries got removed
        if (userQueries.getNumberOfElements() == 0 && userQueries.getNumber() > 0 && userQueries.getTotalPages() > 0) {
            // fall back to last page as current is empty
            userQueries = cocosQueryService.getUserSimulationQueries(simulationId, filter,
                    new PageRequest(userQueries.getTotalPages() - 1, 10));
        }
        // Example: asking for page 5 when 23 queries remain (3 pages) gives an empty page 4
        // (0-based), so page index 2 is fetched and returned. If everything is gone, totalPages is
        // 0 and the empty page is returned.
        return userQueries;
    }

    /**
     * A non-static inner class, so every instance holds a reference to its enclosing preparator.
     */
    public final class CocosQueryResultWrapper {
        private final CocosQuery query;
        private final CocosQueryExecution result;

        protected CocosQueryResultWrapper(CocosQuery query, CocosQueryExecution result) {
            this.query = query;
            this.result = result;
        }

        public CocosQuery getQuery() {
            return query;
        }

        public CocosQueryExecution getResult() {
            return result;
        }
    }
}
