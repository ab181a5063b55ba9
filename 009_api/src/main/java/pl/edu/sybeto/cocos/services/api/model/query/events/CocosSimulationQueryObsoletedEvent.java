/*
 * CocosQueryEvent subtype that carries the obsoleted simulation query as its source and adds no
 * state.
 */
package pl.edu.sybeto.cocos.services.api.model.query.events;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

public class CocosSimulationQueryObsoletedEvent extends CocosQueryEvent {

    private static final long serialVersionUID = -7513477080291688820L;


    public CocosSimulationQueryObsoletedEvent(CocosQuery query) {
        super(query);
    }

}
