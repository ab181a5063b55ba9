/*
 * JPA entity linking one user to one role and exposing it to Spring Security as a
 * GrantedAuthority. The role is stored in the AUTHORITY column by enum constant name. getAuthority
 * returns the role's name string, which for every CocosRole equals its constant name, so a value
 * read from getAuthority can be passed back to setAuthority unchanged.
 */
package pl.edu.sybeto.cocos.services.api.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.springframework.security.core.GrantedAuthority;

@Entity
@Table(name = "COCOS_GRANTED_AUTHORITY")
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_GRANTED_AUTHORITY_SEQ")
public class CocosGrantedAuthority extends CocosBean implements GrantedAuthority {

    /**
     * Lazy, so the user is loaded only when first accessed and needs an open persistence context
     * at that point.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "COCOS_USER_ID")
    private CocosUser user;

    @Column(name = "AUTHORITY")
    @Enumerated(EnumType.STRING)
    private CocosRole authority;

    private static final long serialVersionUID = 382278037754754322L;

    public CocosRole getRole() {
        return authority;
    }

    public void setRole(CocosRole role) {
        this.authority = role;
    }

    @Override
    public String getAuthority() {
        // Throws NullPointerException when no role is set.
        return authority.getRoleName();
    }

    public void setAuthority(String authority) {
        // valueOf needs an exact constant name such as ROLE_USER and throws
        // IllegalArgumentException otherwise; null clears the role.
        this.authority = authority != null ? CocosRole.valueOf(authority) : null;
    }

    public void setUser(CocosUser user) {
        this.user = user;
    }

    public CocosUser getUser() {
        return user;
    }

}
