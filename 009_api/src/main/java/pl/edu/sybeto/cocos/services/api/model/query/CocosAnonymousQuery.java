package pl.edu.sybeto.cocos.services.api.model.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Query of a caller who is not logged in, known by the HTTP session id; saved with QUERY_TYPE
 * "ANON".
 */
@Entity
@DiscriminatorValue("ANON")
public class CocosAnonymousQuery extends CocosQuery {

    private static final long serialVersionUID = 3165458393457291850L;

    /**
     * Kept out of JSON: the queue is sent to every browser, and the id would let another one act
     * as this session.
     */
    @Column(name = "SESSION_ID")
    @JsonIgnore
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    /**
     * JsonIgnore on the field covers both directions, so a JSON body can neither read nor set the
     * session id.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
