package pl.edu.sybeto.cocos.web.controllers;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * Application main controller
 */
@Controller
@RequestMapping(path = "/", method = RequestMethod.GET)
public class MainController {

    @RequestMapping
    public ModelAndView handleRequest() {
        return new ModelAndView("main.xhtml");
    }

    /**
     * There is no separate about view; this path returns the same main.xhtml as the root handler.
     */
    @RequestMapping(path = "about")
    public ModelAndView handleAboutRequest() {
        return new ModelAndView("main.xhtml");
    }

    @RequestMapping(path = "termsOfUse")
    public ModelAndView handleTermsOfUseRequest() {
        return new ModelAndView("todo.xhtml");
    }

}
