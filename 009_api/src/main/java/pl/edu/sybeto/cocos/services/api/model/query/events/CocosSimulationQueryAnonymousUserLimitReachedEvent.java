/*
 * Spring application event that carries a session id string as its source and returns it typed
 * through getSource.
 */
package pl.edu.sybeto.cocos.services.api.model.query.events;

import org.springframework.context.ApplicationEvent;

public class CocosSimulationQueryAnonymousUserLimitReachedEvent extends ApplicationEvent {

    private static final long serialVersionUID = -4304136127848415570L;


    public CocosSimulationQueryAnonymousUserLimitReachedEvent(String sessionId) {
        super(sessionId);
    }


    @Override
    public String getSource() {
        // The cast holds because the constructor only accepts a String.
        return (String) super.getSource();
    }
}
