/*
 * Base Spring application event whose source is the CocosQuery it concerns, so that subclasses and
 * listeners read the query through a typed getSource.
 */
package pl.edu.sybeto.cocos.services.api.model.query.events;

import org.springframework.context.ApplicationEvent;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

public abstract class CocosQueryEvent extends ApplicationEvent {

    private static final long serialVersionUID = 4090137040798029671L;


    public CocosQueryEvent(CocosQuery query) {
        super(query);
    }


    @Override
    public CocosQuery getSource() {
        // The cast always holds because the only constructor stores a CocosQuery as the source.
        return (CocosQuery) super.getSource();
    }
}
