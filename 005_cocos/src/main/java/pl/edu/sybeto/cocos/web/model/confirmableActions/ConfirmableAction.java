package pl.edu.sybeto.cocos.web.model.confirmableActions;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * Base interface for each action which can be performed to the user
 * Method controllerInvoke and controllerSubmit should behave as standard controller method. 
 * 
 *
 */
public interface ConfirmableAction {
	
	/**
	 * Actions which are invalidated after invoking can not be required again
	 * 
	 * @return true when action should be invalidated
	 */
	public boolean invalidateAfterInvoke();
	
	/**
	 * @return timeout restricting the confirmation action
	 */
	public long getTimeout();
		
	/**
	 * method should perform all she does during handler method invocation
	 * 
	 * @param token
	 * @param actionParameters
	 * @param request
	 * @return model and view defined by each Action
	 */
	public ModelAndView controllerInvoke(final String token, final Map<String, String> actionParameters, final HttpServletRequest request);
	
	/**
	 * method should provide simple validation of the form send and pass it further if successfully validated
	 * 
	 * @param ticketValue
	 * @param actionParameters
	 * @param request
	 * @param actionParams
	 * @param result
	 * @param status
	 * @return model and view defined by each Action
	 */
	public ModelAndView controllerSubmit(final String ticketValue, final Map<String, String> actionParameters, final HttpServletRequest request,
			final Object actionParams, final BindingResult result, final SessionStatus status);
	
	/**
	 * It's possible that action could have different access level based on logged user permissions (e.g. operations on other users)
	 * 
	 * @return true if action is legal for current user
	 */
	public boolean isValidForLoggedUser();
}
