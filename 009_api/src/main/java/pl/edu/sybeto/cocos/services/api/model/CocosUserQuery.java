/*
 * JPA entity for a kind of CocosQuery whose rows carry the discriminator value USER, adding an
 * optional link to one CocosUser through the USER_ID column.
 */
package pl.edu.sybeto.cocos.services.api.model;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

@Entity
@DiscriminatorValue(value = "USER")
public class CocosUserQuery extends CocosQuery
{

    private static final long serialVersionUID = -3212004303805082241L;

    /**
     * Eager fetching loads the linked user along with the query. The nullable column and
     * optional=true let a query exist with no user.
     */
    @ManyToOne( optional = true, fetch = FetchType.EAGER )
    @JoinColumn( name = "USER_ID", nullable = true )
    private CocosUser user;

    public CocosUserQuery()
    {
        super();
    }

    public CocosUser getUser()
    {
        return user;
    }

    public void setUser( CocosUser user )
    {
        this.user = user;
    }

}
