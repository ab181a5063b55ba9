/*
 * Declares reads of the executors and the query queue for a simulation, identified here by a
 * String id rather than the Long that CocosQueryService takes.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import pl.edu.sybeto.cocos.services.api.model.ExecutorData;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

public interface CocosQueueService {

    List<ExecutorData> fetchExecutors(String simulationId);

    List<CocosQuery> fetchQueue(String simulationId);
}
