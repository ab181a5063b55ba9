package pl.edu.sybeto.cocos.web.utils;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Helper to resolve simulation specific settings via cookies.
 * 
 *
 */
@Component
public class SimulationResolver {
	// name of cookie that holds current simulation id
	public static final String SIMULATION_COOKIE_NAME = "simulationId";
	
	/**
	 * Returns the first matching cookie's value, or null if the request has no such cookie or no
	 * cookies at all.
	 */
	public String resolveSetting(HttpServletRequest request) {
		if(request==null || request.getCookies() == null){
			return null;
		}
		// try to find between saved cookies
		for(Cookie cookie : request.getCookies()){
			if(cookie != null && StringUtils.equals(cookie.getName(), SIMULATION_COOKIE_NAME)){
				return cookie.getValue();
			}
		}
		return null;
	}

	public void storeSetting(String setting, HttpServletRequest request, HttpServletResponse response) {
		Cookie cookie = new Cookie(SIMULATION_COOKIE_NAME, setting);
		// The path restricts the cookie to the simulation pages, so requests outside that path
		// never see the stored id.
		cookie.setPath(request.getContextPath() + "/simulation");
		response.addCookie(cookie);
		
	}

}
