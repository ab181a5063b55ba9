/*
 * JPA result entry stored under discriminator ROW. It holds a mandatory, eagerly loaded link to
 * its query execution through QUERY_RESULT_ID, plus a row number kept in ROW_NUMBER.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
@DiscriminatorValue("ROW")
public class CocosQueryResultRow extends CocosQueryResultEntry {

	private static final long serialVersionUID = 5619635504804068270L;

	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	@JoinColumn(name = "QUERY_RESULT_ID")
	private CocosQueryExecution queryResult;

	/**
	 * A boxed Integer, so it may be null. Nothing here checks that the number is unique or in
	 * sequence within one execution.
	 */
	@Column(name = "ROW_NUMBER")
	private Integer rowNumber;

	public void setQueryResult(CocosQueryExecution queryResult) {
		this.queryResult = queryResult;
	}

	public CocosQueryExecution getQueryResult() {
		return queryResult;
	}

	public void setRowNumber(Integer rowNumber) {
		this.rowNumber = rowNumber;
	}

	public Integer getRowNumber() {
		return rowNumber;
	}
}
