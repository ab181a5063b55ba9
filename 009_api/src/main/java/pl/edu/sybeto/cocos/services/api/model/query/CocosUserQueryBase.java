/*
 * Abstract intermediate query entity that adds an optional owning user, a description of up to
 * 8192 characters and a notification flag to CocosQuery. Being abstract, it has no discriminator
 * value of its own; concrete subclasses such as CocosUserFileQuery supply one.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import pl.edu.sybeto.cocos.services.api.model.CocosUser;

@Entity
public abstract class CocosUserQueryBase extends CocosQuery {

    private static final long serialVersionUID = -6417165919120267079L;

    /**
     * Optional and eagerly loaded; USER_ID may be null.
     */
    @ManyToOne(optional = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "USER_ID", nullable = true)
    private CocosUser user;

    @Column(name = "DESCRIPTION", length = 8192)
    private String description;

    @Column(name = "USER_NOTIFICATION")
    private Boolean userNotification;

    public CocosUser getUser() {
        return user;
    }

    public void setUser(CocosUser user) {
        this.user = user;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns a Boolean that may be null, so unboxing it into a boolean throws
     * NullPointerException when it was never set.
     */
    public Boolean isUserNotification() {
        return userNotification;
    }

    public void setUserNotification(Boolean userNotification) {
        this.userNotification = userNotification;
    }

}
