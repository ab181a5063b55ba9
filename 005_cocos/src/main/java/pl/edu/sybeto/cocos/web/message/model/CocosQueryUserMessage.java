/*
 * Carries one query to the user who owns it. The payload is the query object, and the destination
 * is that user's query-results topic for the simulation, for example /user/u1/topic/queryResults/7
 * for user u1 and simulation 7.
 */
package pl.edu.sybeto.cocos.web.message.model;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

/**
 * Wrapper for the outcome of a single query with some querying user coordinates.
 *
 */
public class CocosQueryUserMessage extends CocosSimulationMessage {

    private final String username;
    private final CocosQuery cocosQuery;

    public CocosQueryUserMessage(Long simulationId, String username, CocosQuery cocosQuery) {
        super(simulationId);
        this.cocosQuery = cocosQuery;
        this.username = username;
    }

    @Override
    public Object getPayload() {
        return cocosQuery;
    }

    @Override
    public String getDestination() {
        return "/user/" + username + "/topic/queryResults/" + simulationId;
    }
}
