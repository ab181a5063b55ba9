/*
 * Adds the list of simulations to the model after the handler runs, but only when the model is not
 * null, the response is not committed, the view is not a redirect and the handler has not already
 * set the key. The list is gathered page by page: the shared fetcher calls the simulation service
 * with each page request.
 */
package pl.edu.sybeto.cocos.web.interceptors;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.cocos.services.api.CocosSimulationService;
import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.utils.PageFetcher;

public class AvalibleSimulationPublishInterceptor extends AbstractDataPublishInterceptor {

	private static final String AVAILABLE_SIMULATIONS_KEY = "avalibleSimulations";

	private final PageFetcher<CocosSimulation> fetcher = new PageFetcher<>();

	@Autowired
	private CocosSimulationService simulationService;

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView)
			throws Exception {
		super.postHandle(request, response, handler, modelAndView);

		if (isApplicable(response, modelAndView) && !modelAlreadyHasInformation(modelAndView, AVAILABLE_SIMULATIONS_KEY)) {
			List<CocosSimulation> simulations = fetcher.fetchAllPagesAsList(pageRequest -> simulationService.getSimulations(pageRequest));
			modelAndView.addObject(AVAILABLE_SIMULATIONS_KEY, simulations);
		}
	}
}
