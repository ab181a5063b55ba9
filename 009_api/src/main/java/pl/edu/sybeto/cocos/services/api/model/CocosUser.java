/*
 * JPA entity of an account, stored in COCOS_USER, with ids from COCOS_USER_SEQ. It holds a unique,
 * required username, a password hash, enabled and non-locked flags, a lazily loaded domain and a
 * list of authorities. Jackson leaves the password, the domain and the authorities out of its
 * JSON.
 */
package pl.edu.sybeto.cocos.services.api.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * A portal account: the username is an email address in one of the user domains.
 */
@Entity
@Table(name = "COCOS_USER", uniqueConstraints = @UniqueConstraint(name = "USER_USERNAME_IDX", columnNames = "USERNAME"))
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_USER_SEQ")
public class CocosUser extends CocosBean {

    private static final long serialVersionUID = 6130985366245323212L;

    @Column(name = "USERNAME", nullable = false)
    private String username;

    /**
     * Password hash; never sent to a browser.
     */
    @JsonIgnore
    @Column(name = "PASSWORD")
    private String password;

    /**
     * Both flags are primitives mapped to NOT NULL columns, so a new CocosUser starts disabled and
     * locked (false) until they are set.
     */
    @Column(name = "ENABLED", nullable = false)
    private boolean enabled;

    @Column(name = "ACCOUNT_NON_LOCKED", nullable = false)
    private boolean accountNonLocked;

    /**
     * Loaded lazily, so it may be a Hibernate proxy until first touched; because Jackson skips it,
     * serializing a user never loads it.
     */
    @JsonIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "DOMAIN_ID")
    private CocosUserDomain domain;

    /**
     * Authorities load with the user and are owned by it. Cascade ALL saves and deletes them along
     * with the user, and orphanRemoval deletes the row of any authority taken out of the list.
     * mappedBy "user" puts the foreign key on CocosGrantedAuthority, so each authority needs its
     * user field set to be linked.
     */
    @JsonIgnore
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "user", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CocosGrantedAuthority> authorities = new ArrayList<>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAccountNonLocked() {
        return accountNonLocked;
    }

    public void setAccountNonLocked(boolean accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    public CocosUserDomain getDomain() {
        return domain;
    }

    public void setDomain(CocosUserDomain domain) {
        this.domain = domain;
    }

    public List<CocosGrantedAuthority> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<CocosGrantedAuthority> authorities) {
        this.authorities = authorities;
    }
}
