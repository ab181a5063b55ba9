/*
 * JPA entity of a callable function, stored in COCOS_FUNCTION with ids from COCOS_FUNCTION_SEQ. It
 * holds a required name and an optional description of up to 2048 characters. Unlike
 * CocosSimulation, the name has no unique constraint here.
 */
package pl.edu.sybeto.cocos.services.api.model.metadata;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

/**
 * A function that queries may call (the SQL engine's UDFs), as the table help lists it.
 */
@Entity
@Table(name = "COCOS_FUNCTION")
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_FUNCTION_SEQ")
public class CocosFunction extends CocosBean {

    private static final long serialVersionUID = -5902906381929614203L;

    @Column(name = "NAME", nullable = false)
    private String name;

    @Column(name = "DESCRIPTION", length = 2048)
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
