/*
 * CocosQueryEvent subtype that carries a simulation query as its source and adds no state of its
 * own.
 */
package pl.edu.sybeto.cocos.services.api.model.query.events;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

public class CocosSimulationQueryExecutedEvent extends CocosQueryEvent {

    private static final long serialVersionUID = -661557040957898017L;


    public CocosSimulationQueryExecutedEvent(CocosQuery query) {
        super(query);
    }

}
