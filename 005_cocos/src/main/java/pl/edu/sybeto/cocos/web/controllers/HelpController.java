/*
 * Serves GET pages under /help. The tables page shows database metadata for the simulation
 * currently selected in the user settings holder, and the manual page shows a placeholder view.
 */
package pl.edu.sybeto.cocos.web.controllers;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.cocos.services.api.CocosDatabaseMetadataService;
import pl.edu.sybeto.cocos.web.model.UserSettingsHolder;

@Controller
@RequestMapping(path = "/help", method = RequestMethod.GET)
public class HelpController {

    @Autowired
    private CocosDatabaseMetadataService metadataService;

    @Autowired
    private UserSettingsHolder userSettingsHolder;

    @RequestMapping(path = "/tables")
    public ModelAndView handleTablesRequest() {
        ModelAndView modelAndView = new ModelAndView("simulation/help/metadata.xhtml");
        // The metadata is fetched for whatever simulation the settings holder currently returns.
        // The page therefore follows the user's active simulation rather than a fixed one.
        modelAndView.addObject("databaseMetadata", metadataService.getMetadata(userSettingsHolder.getCurrentSimulationData()));
        return modelAndView;
    }

    @RequestMapping(path = "/manual")
    public ModelAndView handleManualRequest() {
        return new ModelAndView("todo.xhtml");
    }
}
