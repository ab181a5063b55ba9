package pl.edu.sybeto.cocos.services.api.utils;

import java.io.Serializable;

/**
 * Wrapper for JSON content to correctly map the class type from string.
 */
public class JsonObjectWrapper implements Serializable {

    private static final long serialVersionUID = 1361207854534530152L;
    /**
     * Declared as Object so the mapper records the payload's concrete class next to it.
     */
    private Object payload;

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
