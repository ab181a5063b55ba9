/*
 * Marks a status change of a simulation query by its class alone, handing the query straight to
 * the CocosQueryEvent constructor.
 */
package pl.edu.sybeto.cocos.services.api.model.query.events;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

public class CocosSimulationQueryStatusChangeEvent extends CocosQueryEvent {

    private static final long serialVersionUID = -661557040957898017L;

    public CocosSimulationQueryStatusChangeEvent(CocosQuery cocosQuery) {
        super(cocosQuery);
    }
}
