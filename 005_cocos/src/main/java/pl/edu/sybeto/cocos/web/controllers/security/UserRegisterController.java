/*
 * Handles self-registration at /register. GET shows an empty UserRegistrationForm. POST copies the
 * reCAPTCHA token into the form and runs the injected CocosValidator, then either redisplays the
 * form with errors or sends an activation request and creates the user. Every request first gets
 * all user domains in the model under avalibleDomains, the same key SecurityController uses.
 */
package pl.edu.sybeto.cocos.web.controllers.security;

import java.util.Arrays;
import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.cocos.services.api.CocosUserDomainService;
import pl.edu.sybeto.cocos.services.api.CocosUserService;
import pl.edu.sybeto.cocos.services.api.ConfirmableActionService;
import pl.edu.sybeto.cocos.services.api.ConfirmableActionType;
import pl.edu.sybeto.cocos.services.api.model.CocosRole;
import pl.edu.sybeto.cocos.web.common.CocosValidator;
import pl.edu.sybeto.cocos.web.model.UserRegistrationForm;

/**
 * User registration controller.
 */
@Controller
public class UserRegisterController {

    /**
     * Request parameter name under which the reCAPTCHA widget posts its token.
     */
    private static final String G_RECAPTCHA_RESPONSE = "g-recaptcha-response";

    private static final String COCOS_USER = "cocosUser";

    protected static final String AVALIBLE_DOMAINS = "avalibleDomains";

    @Autowired
    private CocosValidator userRegistrationValidator;

    @Autowired
    private CocosUserService userService;

    @Autowired
    private CocosUserDomainService userDomainService;

    @Autowired
    private ConfirmableActionService confirmableActionService;

    @ModelAttribute
    public void setUp(ModelMap model) {
        model.addAttribute(AVALIBLE_DOMAINS, userDomainService.fetchAllDomains());
    }


    @RequestMapping(value = "/register", method = RequestMethod.GET)
    public ModelAndView handleRegister() {
        ModelAndView mav = new ModelAndView("user/userRegister.xhtml");
        mav.addObject(COCOS_USER, new UserRegistrationForm());
        return mav;
    }

    @RequestMapping(value = "/register", method = RequestMethod.POST)
    public ModelAndView handleRegisterPost(@ModelAttribute(COCOS_USER) UserRegistrationForm userRegistrationForm,
            @RequestParam(G_RECAPTCHA_RESPONSE) String captchaResponse, BindingResult result) {

        // The token arrives as its own request parameter and is copied into the form, because the
        // validator receives only the form.
        userRegistrationForm.setgRecaptchaResponse(captchaResponse);
        userRegistrationValidator.validate(userRegistrationForm, result);

        if (result.hasErrors()) {
            ModelAndView mav = new ModelAndView("user/userRegister.xhtml");
            // Both password fields are blanked before the form is redisplayed, so the entered
            // password is not sent back in the page.
            userRegistrationForm.setPassword("");
            userRegistrationForm.setPassword2("");
            mav.addObject(COCOS_USER, userRegistrationForm);
            return mav;
        } else {
            ModelAndView mav = new ModelAndView("main.xhtml");
            mav.addObject(COCOS_USER, userRegistrationForm);
            // The activation request is keyed by the username and carries it as its only
            // parameter. It is sent before the user record is created.
            HashMap<String,String> parameters = new HashMap<>();
            parameters.put("username",userRegistrationForm.getUsername());
            confirmableActionService.sendRequest(ConfirmableActionType.ACTIVATION,userRegistrationForm.getUsername(),parameters);
            // The user is created enabled with the ROLE_USER role, and locked until the activation
            // link is opened.
            userService.createUser(userRegistrationForm.getUsername(), userRegistrationForm.getPassword(), true, false, Arrays.asList(CocosRole.ROLE_USER));
            // On success the main.xhtml view is rendered directly, with the form still in the
            // model.
            return mav;
        }
    }


}
