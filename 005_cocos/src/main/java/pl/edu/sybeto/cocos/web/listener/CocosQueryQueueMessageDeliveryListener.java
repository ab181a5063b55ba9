/*
 * Turns a query queue change event into two outgoing messages. The first carries the current queue
 * of the query's simulation and goes to that simulation's queue topic. The second carries the
 * query itself and goes to the user or anonymous session that owns it. The event source is
 * unproxied first, so that its simulation can be read and its concrete class tested.
 */
package pl.edu.sybeto.cocos.web.listener;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.cocos.services.api.model.query.CocosAnonymousQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserQueryBase;
import pl.edu.sybeto.cocos.services.api.model.query.events.CocosSimulationQueryObsoletedEvent;
import pl.edu.sybeto.cocos.services.api.model.query.events.CocosSimulationQueryQueueChangeEvent;
import pl.edu.sybeto.cocos.services.api.utils.HibernateProxyUtil;
import pl.edu.sybeto.cocos.web.message.handler.CocosMessagesHandler;
import pl.edu.sybeto.cocos.web.message.model.CocosQueryQueueChangeMessage;
import pl.edu.sybeto.cocos.web.message.model.CocosQueryUserMessage;
import pl.edu.sybeto.cocos.web.utils.QueryQueuePreparator;

/**
 * Spring Application event listener sending a message to the destination waiting
 * for the information regarding the change in simulation's query queue.
 */
@Component
public class CocosQueryQueueMessageDeliveryListener {

    @Autowired
    private CocosMessagesHandler messagesService;

    @Autowired
    private QueryQueuePreparator queryQueuePreparator;

    @EventListener
    public void onCocosSimulationQueryQueueChangeEvent(CocosSimulationQueryQueueChangeEvent event) {
        // A Hibernate proxy would not pass the instanceof test against the concrete subtype, so
        // extractUsername needs the real object.
        CocosQuery cocosQuery = (CocosQuery) HibernateProxyUtil.initializeAndUnproxy(event.getSource());

        Long simulationId = cocosQuery.getSimulation().getId();
        // The holder supplies both the listed queries and a separate size, and the two are sent
        // side by side in the queue message.
        QueryQueuePreparator.QueryQueueHolder queue = queryQueuePreparator.prepareQueryQueue(simulationId);
        messagesService.deliverMessage(new CocosQueryQueueChangeMessage(simulationId, queue.getQueries(), queue.getQuerySize()));

        String username = extractUsername(cocosQuery);
        // The owner name becomes part of the user destination, so an anonymous query is routed by
        // its session id instead of a username.
        messagesService.deliverMessage(new CocosQueryUserMessage(simulationId, username, cocosQuery));
    }

    @EventListener
    public void onCocosSimulationQueryObsoletedEvent(CocosSimulationQueryObsoletedEvent event) {
    }

    /**
     * A user's query (a plain or a create-table one) is addressed by the username, an anonymous
     * one by the session id.
     */
    private String extractUsername(CocosQuery cocosQuery) {
        if (cocosQuery instanceof CocosUserQueryBase) {
            return ((CocosUserQueryBase) cocosQuery).getUser().getUsername();
        } else {
            // Any query that is not a CocosUserQueryBase is cast as anonymous, so another subtype
            // would throw ClassCastException here.
            return ((CocosAnonymousQuery) cocosQuery).getSessionId();
        }
    }
}
