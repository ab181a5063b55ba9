/*
 * Serves the simulation landing page: a GET to /simulation is handled by one method that renders
 * the simulation/simulation.xhtml view without adding any model data.
 */
package pl.edu.sybeto.cocos.web.controllers.simulation;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(path="/simulation", method=RequestMethod.GET)
public class SimulationMainController {

	@RequestMapping
	public ModelAndView handleRequest(HttpServletResponse response) {
		return new ModelAndView("simulation/simulation.xhtml");
	}	

}
