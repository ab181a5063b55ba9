/*
 * JPA entity of a pending action, stored in CONFIRMABLE_ACTION_REQUEST with ids from its own
 * sequence. It holds a unique token, the action name, the target, and an optional map of string
 * parameters kept in a CLOB column through a custom Hibernate type. A new object is stamped with
 * its construction time and starts enabled.
 */
package pl.edu.sybeto.cocos.services.api.model;

import java.util.Date;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Type;

/**
 * An action waiting for confirmation: the link mailed to the target carries its token. The action
 * name is a ConfirmableActionType name; a used or expired request is no longer enabled.
 */
@Entity
@Table(name = "CONFIRMABLE_ACTION_REQUEST", uniqueConstraints = @UniqueConstraint(name = "ACTION_REQUEST_TOKEN_IDX", columnNames = "TOKEN"))
@SequenceGenerator(name = "idGenerator", sequenceName = "CONFIRMABLE_ACTION_REQUEST_SEQ")
public class ConfirmableActionRequest extends CocosBean {

    private static final long serialVersionUID = -4183410566394467215L;

    /**
     * The unique constraint ACTION_REQUEST_TOKEN_IDX means a token matches at most one request;
     * inserting a duplicate token fails in the database.
     */
    @Column(name = "TOKEN", nullable = false)
    private String token;

    @Column(name = "ACTION_NAME", nullable = false)
    private String actionName;

    @Column(name = "TARGET", nullable = false)
    private String target;

    @Column(name = "PARAMETERS", columnDefinition = "CLOB")
    @Type(type = "pl.edu.sybeto.cocos.services.api.utils.HibernateJsonType")
    private Map<String, String> parameters;

    /**
     * Defaults to the time the object is constructed, not when it is saved; for a row loaded from
     * the database, Hibernate overwrites it with the stored value.
     */
    @Column(name = "CREATION_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate = new Date();

    /**
     * A new request is enabled until setEnabled(false) is called.
     */
    @Column(name = "ENABLED", nullable = false)
    private boolean enabled = true;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
