/*
 * Makes sure a current simulation is held in the user settings before a handler runs. When none is
 * held yet, or the request carries a simulationId parameter, the id comes from that parameter or
 * else from the setting stored by the resolver. A blank id redirects to the application root and
 * stops the chain. Otherwise the simulation is loaded by business id and the id is stored back
 * through the resolver. If the request has no principal, a cleanup event carrying the session id
 * is also published.
 */
package pl.edu.sybeto.cocos.web.interceptors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

import pl.edu.sybeto.cocos.services.api.CocosSimulationService;
import pl.edu.sybeto.cocos.services.api.model.query.events.CocosSimulationQueryAnonymousUserCleanupEvent;
import pl.edu.sybeto.cocos.web.model.UserSettingsHolder;
import pl.edu.sybeto.cocos.web.utils.SimulationResolver;

public class SimulationHolderInterceptor extends HandlerInterceptorAdapter {

    @Autowired
    private UserSettingsHolder userSettingsHolder;

    @Autowired
    private CocosSimulationService simulationService;

    @Autowired
    private SimulationResolver simulationResolver;

    @Autowired
    private ApplicationEventPublisher eventPublisher;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (userSettingsHolder.getCurrentSimulationData() == null || request.getParameter("simulationId") != null) {
            String simulationId = resolveSimulationId(request);
            // Double negative: true when the id is null, empty or whitespace.
            if (!StringUtils.isNotBlank(simulationId)) {
                response.sendRedirect(request.getContextPath() + "/");
                return false;
            }

            userSettingsHolder.setCurrentSimulationData(simulationService.getByBusinessId(simulationId));

            simulationResolver.storeSetting(simulationId, request, response);

            if (request.getUserPrincipal() == null) {
                eventPublisher
                        .publishEvent(new CocosSimulationQueryAnonymousUserCleanupEvent(request.getSession().getId()));
            }
        }
        return true;
    }

    private String resolveSimulationId(HttpServletRequest request) {
        String simulationId = request.getParameter("simulationId");
        // An empty parameter, as in simulationId=, still triggers resolution above, because
        // getParameter returns an empty string rather than null, but then falls back to the stored
        // setting here.
        if (StringUtils.isBlank(simulationId)) {
            simulationId = simulationResolver.resolveSetting(request);
        }

        return simulationId;
    }
}
