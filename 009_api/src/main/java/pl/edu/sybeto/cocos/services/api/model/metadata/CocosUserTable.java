/*
 * JPA entity for a user-created table, stored in the table hierarchy under discriminator USER. It
 * links the table to the query that created it, to its owner and to its simulation. Setting the
 * create-table query also copies that query's user and simulation into owner and simulation, so
 * the three agree unless a later call to setOwner or setSimulation replaces them.
 */
package pl.edu.sybeto.cocos.services.api.model.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.CocosUser;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserCreateTableQuery;

@Entity
@DiscriminatorValue("USER")
public class CocosUserTable extends CocosTableBase {

	private static final long serialVersionUID = -5025180927663202668L;

	@JoinColumn(name = "CREATED_BY_QUERY_ID")
	@OneToOne(optional = false)
	@JsonIgnore
	private CocosUserCreateTableQuery createTableQuery;

	@JoinColumn(name = "OWNER_ID")
	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	private CocosUser owner;

	@JoinColumn(name = "SIMULATION_ID")
	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	private CocosSimulation simulation;

	public CocosUserCreateTableQuery getCreateTableQuery() {
		return createTableQuery;
	}

	/**
	 * Needs a non-null query, since it reads the user and simulation from it. Call it before
	 * setOwner or setSimulation when those must differ, or it will overwrite them.
	 */
	public void setCreateTableQuery(CocosUserCreateTableQuery createTableQuery) {
		this.createTableQuery = createTableQuery;
		this.owner = createTableQuery.getUser();
		this.simulation = createTableQuery.getSimulation();
	}

	public CocosUser getOwner() {
		return owner;
	}

	public void setOwner(CocosUser owner) {
		this.owner = owner;
	}

	public CocosSimulation getSimulation() {
		return simulation;
	}

	public void setSimulation(CocosSimulation simulation) {
		this.simulation = simulation;
	}

}
