/*
 * A Spring application event announcing that a configuration entry was saved, with the entry as
 * its source and the metadata describing it attached. getSource narrows the inherited Object
 * source, and that cast always holds because the constructor only accepts an entry.
 */
package pl.edu.sybeto.cocos.services.api.model.configuration.events;

import org.springframework.context.ApplicationEvent;

import pl.edu.sybeto.cocos.services.api.model.configuration.CocosConfiguration;
import pl.edu.sybeto.cocos.services.api.model.configuration.CocosConfigurationMetadata;

public class CocosConfigurationSaveEvent extends ApplicationEvent {

    private static final long serialVersionUID = 7702142129486412994L;

    private final CocosConfigurationMetadata metadata;


    public CocosConfigurationSaveEvent(CocosConfiguration<?> source, CocosConfigurationMetadata metadata) {
        super(source);
        this.metadata = metadata;
    }


    public CocosConfigurationMetadata getMetadata() {
        return metadata;
    }

    @Override
    public CocosConfiguration<?> getSource() {
        return (CocosConfiguration<?>) super.getSource();
    }
}
