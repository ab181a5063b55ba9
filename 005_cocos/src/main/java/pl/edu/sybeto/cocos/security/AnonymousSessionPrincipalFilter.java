package pl.edu.sybeto.cocos.security;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Names a caller without login by the id of the HTTP session (web.xml maps it to the WebSocket/STOMP
 * endpoint, after the security filters): the STOMP session's user is then the name that
 * CocosQueryQueueMessageDeliveryListener sends an anonymous user's messages to. A logged-in caller
 * keeps the login's name.
 */
public class AnonymousSessionPrincipalFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        // A logged-in caller passes unchanged and keeps the login's name.
        if (request.getUserPrincipal() != null) {
            chain.doFilter(request, response);
            return;
        }
        // getSession() creates a session when there is none, so even the first request is named;
        // the id is read once, before the chain runs.
        String sessionId = request.getSession().getId();
        chain.doFilter(new HttpServletRequestWrapper(request) {
            @Override
            public Principal getUserPrincipal() {
                // Principal's only abstract method is getName, so the lambda returns the session
                // id as the name.
                return () -> sessionId;
            }
        }, response);
    }
}
