/*
 * JPA entity holding one string value of a query result entry, in table COCOS_QUERY_RESULT_VALUE.
 * Each value points to its entry through QUERY_RESULT_ENTRY_ID, a mandatory many-to-one that is
 * loaded eagerly. Ids come from the sequence COCOS_QUERY_RESULT_ROW_VALUE_SEQ under the generator
 * name idGenerator.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

@Entity
@Table(name = "COCOS_QUERY_RESULT_VALUE", indexes = {
		@Index(name = "COCOS_QUERY_ROW_VALUE_ROW_IDX", columnList = "QUERY_RESULT_ENTRY_ID") })
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_QUERY_RESULT_ROW_VALUE_SEQ")
public class CocosQueryResultValue extends CocosBean {

	private static final long serialVersionUID = 6818494463180236009L;

	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	@JoinColumn(name = "QUERY_RESULT_ENTRY_ID")
	private CocosQueryResultEntry entry;

	// The column is declared with length 8192, so a longer string may be rejected by the database.
	@Column(name = "ROW_VALUE", length = 8192)
	private String value;

	public void setEntry(CocosQueryResultEntry entry) {
		this.entry = entry;
	}

	public CocosQueryResultEntry getEntry() {
		return entry;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
