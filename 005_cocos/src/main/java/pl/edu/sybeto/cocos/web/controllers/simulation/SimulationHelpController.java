/*
 * Serves GET help pages under /simulation/help. The tables page looks up database metadata for the
 * simulation data held in the user settings and passes it to the metadata view. The manual page
 * renders a fixed view with no model data.
 */
package pl.edu.sybeto.cocos.web.controllers.simulation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.cocos.services.api.CocosDatabaseMetadataService;
import pl.edu.sybeto.cocos.web.model.UserSettingsHolder;

@Controller
@RequestMapping(value = { "/simulation/help" }, method ={RequestMethod.GET})
public class SimulationHelpController {

    @Autowired
    private CocosDatabaseMetadataService metadataService;

    @Autowired
    private UserSettingsHolder userSettingsHolder;

    @RequestMapping(path = "/tables")
    public ModelAndView handleTablesRequest(){
        ModelAndView modelAndView = new ModelAndView("simulation/help/metadata.xhtml");
        // The metadata is fetched on every request, so the page follows whatever simulation data
        // the settings holder holds at that moment.
        modelAndView.addObject("databaseMetadata", metadataService.getMetadata(userSettingsHolder.getCurrentSimulationData()));
        return modelAndView;
    }

    @RequestMapping(path = "/manual")
    public ModelAndView handleManualRequest(){
        return new ModelAndView("todo.xhtml");
    }

}
