package pl.edu.sybeto.cocos.web.message.model;

import java.util.List;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

/**
 * The message containing information regarding the change of the queue of queries
 * for the simulation with the specified id.
 */
public class CocosQueryQueueChangeMessage extends CocosSimulationMessage {

    private final List<CocosQuery> queries;
    private final int queueSize;

    public CocosQueryQueueChangeMessage(Long simulationId, List<CocosQuery> queries, int queueSize) {
        super(simulationId);
        this.queries = queries;
        this.queueSize = queueSize;
    }

    @Override
    public String getDestination() {
        // For example, simulation 7 gives "/topic/queriesQueue/7".
        return "/topic/queriesQueue/" + simulationId;
    }

    @Override
    public Object getPayload() {
        // The payload is a two-element array, [queries, queueSize], so clients read the values by
        // position.
        return new Object[]{queries, queueSize};
    }
}
