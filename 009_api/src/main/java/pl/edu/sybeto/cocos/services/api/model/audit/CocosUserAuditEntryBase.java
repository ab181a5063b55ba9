/*
 * Abstract audit entry that may be tied to a user, stored in the shared audit table.
 */
package pl.edu.sybeto.cocos.services.api.model.audit;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import pl.edu.sybeto.cocos.services.api.model.CocosUser;

@Entity
public abstract class CocosUserAuditEntryBase extends CocosAuditEntry {

    private static final long serialVersionUID = 388487601120506730L;

    /**
     * Optional and nullable, so entries without a user are allowed; EAGER loads the user together
     * with each entry.
     */
    @ManyToOne(optional = true, fetch=FetchType.EAGER)
    @JoinColumn(name = "USER_ID", nullable=true)
    private CocosUser user;

    public CocosUser getUser() {
        return user;
    }

    public void setUser(CocosUser user) {
        this.user = user;
    }
    
}
