/*
 * Renders the login page for /login, and for /loginFail with a loginError flag added. Before
 * either handler runs, the @ModelAttribute method places every user domain in the model under
 * avalibleDomains for the login view.
 */
package pl.edu.sybeto.cocos.web.controllers.security;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.cocos.services.api.CocosUserDomainService;

@Controller
public class SecurityController {

    @Autowired
    private CocosUserDomainService userDomainService;

    @ModelAttribute
    public void setUp(ModelMap model) {
        model.addAttribute("avalibleDomains", userDomainService.fetchAllDomains());
    }

    @RequestMapping("/login")
    public ModelAndView login() {
        return new ModelAndView("login.xhtml");
    }

    @RequestMapping("/loginFail")
    public ModelAndView loginFail() {
        // Same view as login; the flag lets the page show the failure message.
        return new ModelAndView("login.xhtml")
                .addObject("loginError", true);
    }


}
