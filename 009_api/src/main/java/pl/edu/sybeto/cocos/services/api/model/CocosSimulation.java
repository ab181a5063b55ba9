/*
 * JPA entity of a simulation, stored in COCOS_SIMULATION, with ids from COCOS_SIMULATION_SEQ
 * through the idGenerator that CocosBean refers to. It holds a required business id, a required
 * name and an optional description of up to 2048 characters.
 */
package pl.edu.sybeto.cocos.services.api.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * A simulation whose tables the portal serves; pages and cookies name it by its businessId.
 */
@Entity
@Table(name = "COCOS_SIMULATION", uniqueConstraints = @UniqueConstraint(name = "SIMULATION_BUSINESS_ID_IDX", columnNames = "BUSINESS_ID"))
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_SIMULATION_SEQ")
public class CocosSimulation extends CocosBean {

    private static final long serialVersionUID = -2406727716566462826L;

    /**
     * The column is NOT NULL, and the unique constraint SIMULATION_BUSINESS_ID_IDX makes the
     * database refuse a second simulation with the same business id.
     */
    @Column(name = "BUSINESS_ID", nullable = false)
    private String businessId;

    @Column(name = "NAME", nullable = false)
    private String name;

    @Column(name = "DESCRIPTION", length = 2048)
    private String description;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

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
