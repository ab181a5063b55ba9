/*
 * JPA result entry stored under discriminator METADATA. Each entry is bound through
 * QUERY_RESULT_ID to the query execution that produced it, by a mandatory many-to-one that is
 * loaded eagerly.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
@DiscriminatorValue("METADATA")
public class CocosQueryResultMetadata extends CocosQueryResultEntry {

	private static final long serialVersionUID = -4758539172650606356L;

	/**
	 * With optional = false, persisting requires setQueryResult to have been called with a
	 * non-null execution.
	 */
	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	@JoinColumn(name = "QUERY_RESULT_ID")
	private CocosQueryExecution queryResult;

	public void setQueryResult(CocosQueryExecution queryResult) {
		this.queryResult = queryResult;
	}

	public CocosQueryExecution getQueryResult() {
		return queryResult;
	}
}
