/*
 * Abstract JPA base for query result entries, kept in the single table COCOS_QUERY_RESULT_ENTRY
 * and split into subclasses by the TYPE string column. The table is indexed on QUERY_RESULT_ID and
 * TYPE. Each entry holds a list of string values stored in one CLOB column.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.DiscriminatorOptions;
import org.hibernate.annotations.Type;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

@Entity
@Table(name = "COCOS_QUERY_RESULT_ENTRY",
       indexes = {
               @Index(name = "COCOS_RESULT_ENTRY_RESULT_IDX", columnList = "QUERY_RESULT_ID"),
               @Index(name = "COCOS_RESULT_ENTRY_TYPE_IDX", columnList = "TYPE") })
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_QUERY_RESULT_ENTRY_SEQ")
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING)
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorOptions(force = true)
public abstract class CocosQueryResultEntry extends CocosBean {

    private static final long serialVersionUID = 6818494463180236009L;

    // The whole list is converted by the custom Hibernate type HibernateJsonType into the single
    // CLOB column instead of a join table.
    @Column(name = "DATA", columnDefinition="CLOB")
    @Type(type = "pl.edu.sybeto.cocos.services.api.utils.HibernateJsonType")
    private List<String> values = new ArrayList<>();

    // Replaces the list reference itself, unlike CocosQueryExecution.setRows, which copies into
    // its existing list.
    public void setValues(List<String> values) {
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }

}
