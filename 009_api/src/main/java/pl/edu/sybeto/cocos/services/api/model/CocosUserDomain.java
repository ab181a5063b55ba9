/*
 * JPA entity for a user domain: a domain name that must be unique, trusted and internal flags, and
 * the inverse side of each user's link to its domain. New instances start trusted and not
 * internal, and both flag columns are declared non-null.
 */
package pl.edu.sybeto.cocos.services.api.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(name="USER_DOMAIN", uniqueConstraints={@UniqueConstraint(name="DOMAIN_UNIQUE_IDX", columnNames={"DOMAIN"})})
@SequenceGenerator(name="idGenerator", sequenceName="USER_DOMAIN_SEQ")
public class CocosUserDomain extends CocosVersionedBean {
    
    private static final long serialVersionUID = 4851964260406159096L;

    // The domain field of CocosUser owns this link (mappedBy), so changing this list alone does
    // not change what is stored. JsonIgnore keeps the lazy collection out of JSON output.
    @JsonIgnore
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "domain")
    private List<CocosUser> users = new ArrayList<>();

    @Column(name="DOMAIN")
    private String domainName;

    @Column(name="TRUSTED", nullable=false)
    private Boolean trusted = true;
    
    @Column(name="INTERNAL", nullable=false)
    private Boolean internal = false;
    
    public List<CocosUser> getUsers() {
        return users;
    }

    public void setUsers(List<CocosUser> users) {
        this.users = users;
    }
    
    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }


    public void setTrusted(Boolean trusted) {
        this.trusted = trusted;
    }

    public Boolean getTrusted() {
        return this.trusted;
    }

    public Boolean getInternal() {
        return internal;
    }
    
    public void setInternal(Boolean internal) {
        this.internal = internal;
    }

}
