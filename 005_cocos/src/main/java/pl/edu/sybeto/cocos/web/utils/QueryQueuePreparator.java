package pl.edu.sybeto.cocos.web.utils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.cocos.services.api.CocosQueryService;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

/**
 * Component that knows how to prepare data for query queues for the client.
 */
@Component
public class QueryQueuePreparator {

    /**
     * Caps how many queued queries are listed, while the full count is still reported.
     */
    private static final int DISPLAYED_QUEUE_SIZE = 10;

    @Autowired
    private CocosQueryService cocosQueryService;

    /**
     * Gets current query queue for given simulation.
     * 
     * @param simulationId
     *            simulation for which queue should be calculated
     * @return list of queries based on current query queue
     */
    public QueryQueueHolder prepareQueryQueue(final Long simulationId) {
        List<CocosQuery> queryQueue = cocosQueryService.getCurrentQueue(simulationId);

        int queueSize = queryQueue.size();
        // subList is a view backed by the service's list, not a copy. Example: 25 queued gives 10
        // shown and querySize 25; 3 queued gives all 3 and 3.
        return new QueryQueueHolder(queryQueue.subList(0, Math.min(queueSize, DISPLAYED_QUEUE_SIZE)), queueSize);
    }

    public static final class QueryQueueHolder {
        private final List<CocosQuery> queries;
        /**
         * Total queue length, which may exceed the size of queries.
         */
        private final int querySize;

        public QueryQueueHolder(List<CocosQuery> queries, int querySize) {
            this.queries = queries;
            this.querySize = querySize;
        }

        public List<CocosQuery> getQueries() {
            return queries;
        }

        public int getQuerySize() {
            return querySize;
        }
    }
}
