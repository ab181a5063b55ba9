package pl.edu.sybeto.cocos.web.controllers.simulation;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(path="/simulation/particles", method=RequestMethod.GET)
public class SimulationParticlesController {

	/**
	 * Resolved under the class path as "/simulation/particles/download", GET only; it renders a
	 * fixed view with no model data.
	 */
	@RequestMapping(path="/download")
	public ModelAndView handleDownloadRequest() {
		return new ModelAndView("todo.xhtml");
	}
	
}
