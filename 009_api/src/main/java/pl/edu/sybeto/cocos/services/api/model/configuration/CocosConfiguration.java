/*
 * Persists one configuration entry as a row of COCOS_CONFIGURATION, addressed by a name and two
 * optional string keys whose combination the table constraint keeps unique. The payload of generic
 * type T sits in a CLOB column and is converted by the custom Hibernate type named on that field,
 * so callers read and write T directly. An entry may be tied to a user, who is loaded eagerly with
 * it.
 */
package pl.edu.sybeto.cocos.services.api.model.configuration;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Type;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;
import pl.edu.sybeto.cocos.services.api.model.CocosUser;

//wartość jsonowa, można w niej trzymać wszystko
@Entity
@Table(name = "COCOS_CONFIGURATION", uniqueConstraints = @UniqueConstraint(name = "CONFIGURATION_UNIQUE_NAME_IDX", columnNames = { "NAME", "PRIMARY_KEY", "SECONDARY_KEY" }))
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_CONFIGURATION_SEQ")
public class CocosConfiguration<T> extends CocosBean {

    private static final long serialVersionUID = 3740249470833408924L;

    @Column(name = "NAME")
    private String name;

    @Column(name = "PRIMARY_KEY")
    private String primary;

    @Column(name = "SECONDARY_KEY")
    private String secondary;

    // Because T is erased at runtime, the field's declared type gives Hibernate no concrete class,
    // so reading the value back depends entirely on the custom type named below.
    @Column(name = "CONFIGURATION", columnDefinition = "CLOB")
    @Type(type = "pl.edu.sybeto.cocos.services.api.utils.HibernateJsonType")
    private T configuration;

    // A null USER_ID is allowed, and EAGER fetching loads the user whenever the entry is loaded.
    @ManyToOne(optional = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "USER_ID", nullable = true)
    private CocosUser user;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public T getConfiguration() {
        return configuration;
    }

    public void setConfiguration(T configuration) {
        this.configuration = configuration;
    }

    public CocosUser getUser() {
        return user;
    }

    public void setUser(CocosUser user) {
        this.user = user;
    }
}
