/*
 * Executes confirmable actions identified by a token in the URL path. Each request resolves the
 * token through ConfirmableActionService into a stored request and picks the handler from
 * actionMap by the request's action name. Disabled or expired tokens are refused with an error
 * view that carries a message key. GET calls the handler's controllerInvoke, while POST binds a
 * form object under ACTION_OBJECT and calls controllerSubmit. When the token is invalidated
 * depends on the handler's invalidateAfterInvoke flag: before invocation on GET, or after an
 * error-free POST.
 */
package pl.edu.sybeto.cocos.web.controllers.security;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.cocos.services.api.ConfirmableActionService;
import pl.edu.sybeto.cocos.services.api.ConfirmableActionType;
import pl.edu.sybeto.cocos.services.api.model.ConfirmableActionRequest;
import pl.edu.sybeto.cocos.web.model.confirmableActions.ConfirmableAction;

/**
 * Controller for Secured Action invoking.
 */
@RequestMapping("/action/execute/{actionToken}")
public class ActionController {

    /**
     * Model attribute name under which the POST form object is bound. It is public so handler
     * views can use the same name.
     */
    public static final String ACTION_OBJECT = "actionObject";

    private static final String ACTION_TOKEN = "actionToken";

    @Autowired
    private ConfirmableActionService confirmableActionService;

    /**
     * Must be injected through setActionMap before any request arrives. It needs a handler for
     * every action type a stored request can name.
     */
    private Map<ConfirmableActionType, ConfirmableAction> actionMap;

    /**
     * Interprets given action token and executes this action.
     *
     * @param token Passed token for action.
     */
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView executeGetActionHandler(@PathVariable(ACTION_TOKEN) String token, HttpServletRequest request) {
        ConfirmableActionRequest actionRequest = confirmableActionService.resolveRequest(token);
        // valueOf requires the stored action name to match a ConfirmableActionType constant
        // exactly; otherwise it throws IllegalArgumentException.
        ConfirmableAction action = actionMap.get(ConfirmableActionType.valueOf(actionRequest.getActionName()));
        if (!actionRequest.isEnabled()) {
            return returnViewWithError("cocos.portal.actions.errors.invalidated");

        }
        // Actions not valid for logged-in users are refused unless the current authentication is
        // anonymous, and a null authentication is refused as well. Actions valid for logged users
        // skip this check.
        if (!action.isValidForLoggedUser()) {
            Authentication auth = SecurityContextHolder.getContext().getAuthentication();
            if (!(auth instanceof AnonymousAuthenticationToken)) {
                return returnViewWithError("cocos.portal.actions.errors.loggedUser");
            }

        }
        // Expiry is checked after the enabled and login checks. The expired token is invalidated,
        // so later attempts fall into the invalidated branch instead.
        if (isExpired(action, actionRequest)) {
            confirmableActionService.invalidateAction(token);
            return returnViewWithError("cocos.portal.actions.errors.expired");
        }
        // Invalidating before the handler runs means a second visit to the link is refused, even
        // if this invocation then fails.
        if (action.invalidateAfterInvoke()) {
            confirmableActionService.invalidateAction(token);
        }
        return action.controllerInvoke(token, actionRequest.getParameters(), request);
    }

    private boolean isExpired(ConfirmableAction action, ConfirmableActionRequest actionRequest) {
        long timeout = action.getTimeout();
        // A timeout of zero or less means the action never expires. For example, with a timeout of
        // 3600000 ms, a request created 3600001 ms ago is expired, but one created exactly 3600000
        // ms ago is not, because the comparison is strict.
        return timeout > 0 && ((new Date().getTime() - actionRequest.getCreationDate().getTime()) > timeout);
    }

    private ModelAndView returnViewWithError(String message) {
        return new ModelAndView("actions/error.xhtml").addObject("message", message);
    }

    @RequestMapping(method = RequestMethod.POST)
    public ModelAndView executePostActionHandler(@PathVariable(ACTION_TOKEN) String token, @ModelAttribute(ACTION_OBJECT) Object object, BindingResult result, SessionStatus status, HttpServletRequest request) {
        ConfirmableActionRequest actionRequest = confirmableActionService.resolveRequest(token);
        ConfirmableAction action = actionMap.get(ConfirmableActionType.valueOf(actionRequest.getActionName()));
        // A spent or expired token is refused here as on GET.
        if (!actionRequest.isEnabled()) {
            return returnViewWithError("cocos.portal.actions.errors.invalidated");
        }
        if (isExpired(action, actionRequest)) {
            confirmableActionService.invalidateAction(token);
            return returnViewWithError("cocos.portal.actions.errors.expired");
        }
        // Actions not already spent on GET are invalidated here, but only when binding produced no
        // errors, so a form with errors can be resubmitted with the same token.
        if (!result.hasErrors() && !action.invalidateAfterInvoke()) {
            confirmableActionService.invalidateAction(token);
        }
        // The handler receives the binding result and session status, so it can render errors or
        // complete the session itself.
        return action.controllerSubmit(token, actionRequest.getParameters(), request, object, result, status);
    }

    /**
     * Sets actions map.
     *
     * @param actionMap Actions.
     */
    public void setActionMap(Map<ConfirmableActionType, ConfirmableAction> actionMap) {
        this.actionMap = actionMap;
    }
}
