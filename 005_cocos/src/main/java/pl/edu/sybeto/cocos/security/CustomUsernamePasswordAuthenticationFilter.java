/*
 * Extends Spring Security's form-login filter so that the username passed on for authentication is
 * the submitted local part joined to a separate domain request parameter. The name of that domain
 * parameter is set through setDomainParameter.
 */
package pl.edu.sybeto.cocos.security;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class CustomUsernamePasswordAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    private String domainParameter;

    @Override
    protected String obtainUsername(HttpServletRequest request) {
        String localPart = super.obtainUsername(request);
        String domain = obtainDomain(request);
        return localPart + "@" + domain;
    }

    private String obtainDomain(HttpServletRequest request) {
        return request.getParameter(domainParameter);
    }

    public void setDomainParameter(String domainParameter) {
        this.domainParameter = domainParameter;
    }
}
