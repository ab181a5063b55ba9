/*
 * Activates a user account from a confirmation link: controllerInvoke reads the username
 * parameter, unlocks that user by id and shows the activation view. Returning true from
 * invalidateAfterInvoke makes the action single-use, and form submission is not supported.
 */
package pl.edu.sybeto.cocos.web.model.confirmableActions;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.NotImplementedException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.cocos.services.api.CocosUserService;

/**
 * Action for account activation
 * 
 *
 */
public class ActivationAction extends AbstractBaseAction{

	@Autowired
	private CocosUserService userService;
	
	@Override
	public boolean invalidateAfterInvoke() {
		return true;
	}

	@Override
	public ModelAndView controllerInvoke(final String token, final Map<String, String> actionParameters, final HttpServletRequest request) {
		// A missing parameter gives null, which is passed on to fetchUser as is.
		String username = actionParameters.get(ActionsParameters.USERNAME);
		userService.unlockUser(userService.fetchUser(username).getId());
		ModelAndView mav = new ModelAndView("user/activation.xhtml");
		// With no attribute name given, Spring stores the username under a name generated from its
		// type.
		mav.addObject(username);
		return mav;
	}

	@Override
	public ModelAndView controllerSubmit(final String token, final Map<String, String> actionParameters, final HttpServletRequest request,
			final Object actionObject, final BindingResult result, final SessionStatus status) {
		// Any submit sent to this action ends in this exception.
		throw new NotImplementedException("operationNotSupported");
	}

}
