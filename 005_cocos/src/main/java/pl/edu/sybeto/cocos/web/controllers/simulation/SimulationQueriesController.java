/*
 * Web endpoints under /simulation/queries for the currently selected simulation: submitting SQL
 * queries, polling the queue, paging through or downloading results, and aborting, cancelling or
 * removing queries. The current simulation comes from the injected UserSettingsHolder. Every
 * action on a single query first passes validateQueriesMetCondition, which searches only the
 * queries visible to the caller. The two nested condition classes are the predicates fed to that
 * search. Listing is delegated to the preparator helpers, and reading or changing queries goes
 * through the query and result services.
 */
package pl.edu.sybeto.cocos.web.controllers.simulation;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.cocos.services.api.CocosQueryResultDownloadService;
import pl.edu.sybeto.cocos.services.api.CocosQueryResultService;
import pl.edu.sybeto.cocos.services.api.CocosQueryService;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosMaxAnonymousQueriesException;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosNotImplementedException;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosQueryErrorException;
import pl.edu.sybeto.cocos.services.api.exceptions.SqlProcessingException;
import pl.edu.sybeto.cocos.services.api.model.CocosFileType;
import pl.edu.sybeto.cocos.services.api.model.CocosQueryResultFileType;
import pl.edu.sybeto.cocos.services.api.model.query.CocosAnonymousQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryAbortInitiator;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryStatus;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserCreateTableQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserQueryBase;
import pl.edu.sybeto.cocos.web.model.UserSettingsHolder;
import pl.edu.sybeto.cocos.web.utils.QueryQueuePreparator;
import pl.edu.sybeto.cocos.web.utils.QueryResultPreparator;

@Controller
@RequestMapping(path = "/simulation/queries", method = RequestMethod.GET)
public class SimulationQueriesController {

    @Autowired
    private UserSettingsHolder userSettingsHolder;

    @Autowired
    private CocosQueryService cocosQueryService;

    @Autowired
    private CocosQueryResultService cocosQueryResultService;

    @Autowired
    private QueryQueuePreparator queryQueuePreparator;

    @Autowired
    private QueryResultPreparator queryResultPreparator;

    @Autowired
    private CocosQueryResultDownloadService resultDownloadService;

    public static final MediaType CSV_TYPE = new MediaType("text", "csv");
    public static final MediaType GADGET_TYPE = new MediaType("application", "x-windows-gadget");
    public static final MediaType HDF5_TYPE = new MediaType("application", "x-hdf5");

    /**
     * Supplies the Content-Type that downloadResultData sends for the requested result file type;
     * the ImmutableMap cannot change at runtime.
     */
    static final ImmutableMap<CocosQueryResultFileType, MediaType> FILE_TYPE_TO_MIME = new ImmutableMap.Builder<CocosQueryResultFileType, MediaType>()
    		.put(CocosQueryResultFileType.CSV, CSV_TYPE)
    		.put(CocosQueryResultFileType.GADGET, GADGET_TYPE)
    		.put(CocosQueryResultFileType.HDF5, HDF5_TYPE)
    		.build();

	/**
	 * Shares populateModelWithResultList with fetchResultsList, so both views get the same results
	 * model for the optional page parameter.
	 */
	@RequestMapping(path = "/execution")
	public ModelAndView handleExecutionsShow(HttpServletRequest request, HttpSession session) {
		ModelAndView modelAndView = new ModelAndView("simulation/queriesExecutions.xhtml");
        populateModelWithResultList(request, session, modelAndView);
		return modelAndView;
	}
	
	/**
	 * Returns a two-element array with the queue entries first and their count second, written
	 * straight to the response body.
	 */
	@RequestMapping(path = "/fetchQueue")
	@ResponseBody
	public Object[] fetchQueue() {
		Long simulationId = userSettingsHolder.getCurrentSimulationData().getId();
		QueryQueuePreparator.QueryQueueHolder queue = queryQueuePreparator.prepareQueryQueue(simulationId);

		return new Object[] {queue.getQueries(), queue.getQuerySize()};
	}

    @RequestMapping(path = "/fetchResultsList")
    public ModelAndView fetchResultsList(HttpServletRequest request, HttpSession session) {
        ModelAndView modelAndView = new ModelAndView("simulation/queryResultsList.xhtml");
        populateModelWithResultList(request, session, modelAndView);
        return modelAndView;
    }

	/**
	 * A missing queryId defaults to -1 and is rejected, as are ids the caller cannot see;
	 * rejection is a thrown CocosNotImplementedException rather than a status code.
	 */
	@RequestMapping(path = "/fetchResultData")
	public ModelAndView fetchResultData(HttpServletRequest request, HttpSession session) {
		int page = ServletRequestUtils.getIntParameter(request, "page", 1);
		Long queryId = ServletRequestUtils.getLongParameter(request, "queryId", -1L);

		if(queryId <= 0 || !validateQueriesMetCondition(new HasEqualIdCondition(queryId), session.getId())) {
            throw new CocosNotImplementedException();
        }

		ModelAndView modelAndView = new ModelAndView("simulation/queryResultsData.xhtml");

        CocosQueryExecution queryResult = cocosQueryResultService.getExecution(cocosQueryService.fetchQuery(queryId));
		modelAndView.addObject("queryResult", queryResult);
		// The request page is 1-based and PageRequest is 0-based, with 50 rows per page ordered by
		// rowNumber: page=3 becomes index 2, rows 100 to 149 counted from 0.
		modelAndView.addObject("resultRows", cocosQueryResultService.getResultRows(queryResult,
                new PageRequest(page - 1, 50, Sort.Direction.ASC, "rowNumber")));

		return modelAndView;
	}

    @RequestMapping(path = "/downloadResultData")
    public ResponseEntity<byte[]> downloadResultData(@RequestParam Long queryId, @RequestParam CocosQueryResultFileType fileType) throws IOException {
        // No HttpSession parameter is declared, so the session id comes from RequestContextHolder
        // for the same visibility check as fetchResultData.
        String sessionId = RequestContextHolder.currentRequestAttributes().getSessionId();
        if(queryId == null || !validateQueriesMetCondition(new HasEqualIdCondition(queryId), sessionId)) {
            throw new CocosNotImplementedException();
        }
        CocosQueryExecution queryResult = cocosQueryResultService.getExecution(cocosQueryService.fetchQuery(queryId));
        // Converts between the two enums by constant name, so they must share names; Enum.valueOf
        // throws IllegalArgumentException when no same-named constant exists.
        Resource resource = resultDownloadService.getQueryResult(queryResult, CocosFileType.valueOf(fileType.name()));
        InputStream is = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentLength(resource.contentLength());
            // The file name is URL-encoded as UTF-8, so result 1.csv is sent as result+1.csv.
            headers.setContentDispositionFormData("inline", URLEncoder.encode(resource.getFilename(), Charsets.UTF_8.toString()));
            headers.setContentType(FILE_TYPE_TO_MIME.get(fileType));
            is = resource.getInputStream();
            return new ResponseEntity<byte[]>(IOUtils.toByteArray(is), headers, HttpStatus.OK);
        } finally {
            // Runs even when reading fails; closeQuietly also accepts the null left when
            // getInputStream itself throws.
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Passes the current simulation, the session id and the 1-based page, default 1, to
     * QueryResultPreparator and stores its output under results; the third argument is always null
     * here.
     */
    private void populateModelWithResultList(HttpServletRequest request, HttpSession session, ModelAndView modelAndView) {
        int page = ServletRequestUtils.getIntParameter(request, "page", 1);
        Long simulationId = userSettingsHolder.getCurrentSimulationData().getId();
        modelAndView.addObject("results", queryResultPreparator.prepareQueryResult(simulationId, session.getId(), null, page));
    }

	/**
	 * Answers in plain text: an empty string on success, otherwise an error message for the
	 * client. Surrounding whitespace is trimmed before the service sees the query.
	 */
	@RequestMapping(path = "/execute", method = RequestMethod.POST)
	@ResponseBody
	public String handleQueryExecution(@RequestParam String query, HttpSession session) {
		Long simulationId = userSettingsHolder.getCurrentSimulationData().getId();

		try {
			cocosQueryService.createQuery(simulationId, StringUtils.trim(query), session.getId(), false);
			return StringUtils.EMPTY;
		} catch (CocosQueryErrorException e) {
			// Prefers the cause's message and falls back to the exception's own message only when
			// the cause's message is null, empty or whitespace.
			String message = e.getCause().getMessage();
			if(StringUtils.isNotBlank(message)) {
				return message;
			}
			return e.getMessage();
		} catch (SqlProcessingException e) {
			// SQL the processor cannot handle is reported with an Unsupported statement prefix.
			return "Unsupported statement: " + e.getMessage();
		} catch (CocosMaxAnonymousQueriesException e) {
            return e.getMessage();
        }
	}

	/**
	 * The query must be visible to the caller and be a CocosUserQuery; otherwise 401 is set and
	 * nothing is aborted. The && short-circuits, so isUserQuery fetches the query only for ids
	 * that are visible.
	 */
	@RequestMapping(path = "/abort", method = RequestMethod.POST)
	public void handleAbortExecution(@RequestParam Long queryId, HttpSession session, HttpServletResponse response) {
        if(validateQueriesMetCondition(new HasEqualIdCondition(queryId), session.getId()) && isUserQuery(queryId)) {
            cocosQueryService.abortQuery(queryId, CocosQueryAbortInitiator.USER);
            response.setStatus(HttpServletResponse.SC_OK);
        } else {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
	}

    /**
     * Same checks and status codes as handleAbortExecution, but calls cancelQuery, which takes no
     * initiator.
     */
    @RequestMapping(path = "/cancel", method = RequestMethod.POST)
    public void handleCancelExecution(@RequestParam Long queryId, HttpSession session, HttpServletResponse response) {
        if(validateQueriesMetCondition(new HasEqualIdCondition(queryId), session.getId()) && isUserQuery(queryId)) {
            cocosQueryService.cancelQuery(queryId);
            response.setStatus(HttpServletResponse.SC_OK);
        } else {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
    }

    /**
     * Removal also requires a finished status from hasAppropriateStatus, so a queued or executing
     * query gets 401 and stays.
     */
    @RequestMapping(path = "/remove", method = RequestMethod.POST)
    public void handleDeleteExecution(@RequestParam Long queryId, HttpSession session, HttpServletResponse response) {
        if(validateQueriesMetCondition(new HasEqualIdCondition(queryId), session.getId()) && isUserQuery(queryId)
                && hasAppropriateStatus(queryId)) {
            cocosQueryService.removeQuery(queryId);
            response.setStatus(HttpServletResponse.SC_OK);
        } else {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
    }

	/**
	 * The isInstance check lets subclasses of CocosUserQuery count as well; true if any visible
	 * one is queued, starting, executing or aborting.
	 */
	@RequestMapping(path = "/hasQueriesInQueue", method = RequestMethod.GET)
	@ResponseBody
	public boolean handleCheckHasQueriesInQueue(HttpSession session) {
		return validateQueriesMetCondition(new IsUserQueryAndHasNotFinishedStatusesCondition(CocosUserQuery.class), session.getId());
	}
	
	@RequestMapping(path = "/hasTableQueriesInQueue", method = RequestMethod.GET)
	@ResponseBody
	public boolean handleCheckHasTableQueriesInQueue(HttpSession session) {
		return validateQueriesMetCondition(new IsUserQueryAndHasNotFinishedStatusesCondition(CocosUserCreateTableQuery.class), session.getId());
	}

    /**
     * Compares ids by value with Long.equals rather than by identity.
     */
    private static final class HasEqualIdCondition implements Function<CocosQuery, Boolean> {
        private Long queryId;

        public HasEqualIdCondition(Long queryId) {
            this.queryId = queryId;
        }

        @Override
        public Boolean apply(CocosQuery query) {
            return query.getId().equals(queryId);
        }
    }

    /**
     * Returns false for other classes before the status is read; matching instances count only in
     * the four not-yet-finished statuses.
     */
    private static final class IsUserQueryAndHasNotFinishedStatusesCondition implements Function<CocosQuery, Boolean> {

        private Class<?> clazz;

        public IsUserQueryAndHasNotFinishedStatusesCondition(Class<?> clazz) {
            this.clazz = clazz;
        }

        @Override
        public Boolean apply(CocosQuery query) {
            if (clazz.isInstance(query)) {
                return Arrays.asList(
                        CocosQueryStatus.EXECUTING, CocosQueryStatus.ABORTING, CocosQueryStatus.QUEUED, CocosQueryStatus.STARTING)
                        .contains(query.getStatus());
            }
            return false;
        }
    }

    /**
     * Fetches the query again by id; true for CocosUserQuery and its subclasses.
     */
    private boolean isUserQuery(Long queryId) {
        return cocosQueryService.fetchQuery(queryId) instanceof CocosUserQuery;
    }

    /**
     * Any status other than these four, including the pending ones, returns false.
     */
    private boolean hasAppropriateStatus(Long queryId) {
        CocosQuery query = cocosQueryService.fetchQuery(queryId);
        return Arrays.asList(CocosQueryStatus.ABORTED, CocosQueryStatus.CANCELLED, CocosQueryStatus.OBSOLETE,
                CocosQueryStatus.EXECUTED).contains(query.getStatus());
    }

	/**
	 * Returns true at the first visible query that meets the condition, and false when none does
	 * or the list is empty. Anything but an AnonymousAuthenticationToken counts as signed in and
	 * is searched through getUserQueries; anonymous callers are searched only within their session
	 * id and the current simulation.
	 */
	private boolean validateQueriesMetCondition(Function<CocosQuery, Boolean> condition, String sessionId) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        if(!(auth instanceof AnonymousAuthenticationToken)) {
            for(CocosUserQueryBase query : cocosQueryService.getUserQueries()) {
                if(condition.apply(query)) {
                    return true;
                }
            }
        } else {
            for(CocosAnonymousQuery query : cocosQueryService.getCurrentSessionQueries(sessionId, userSettingsHolder.getCurrentSimulationData().getId())) {
                if(condition.apply(query)) {
                    return true;
                }
            }
        }
        return false;
    }

}
