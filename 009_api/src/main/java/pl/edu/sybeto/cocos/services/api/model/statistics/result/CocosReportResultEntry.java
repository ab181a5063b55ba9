/*
 * Common base for everything stored in COCOS_REPORT_RESULT_ENTRY: metadata and rows share one
 * table, are told apart by the string TYPE column, and each carries a list of string values.
 * Forcing the discriminator makes Hibernate add a TYPE condition to every query on a subclass, so
 * rows and metadata, which both link through REPORT_RESULT, are not mixed up when loaded.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.result;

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

/**
 * Base class for entries in the result of the CocosReportRequest
 */
@Entity
@Table(name = "COCOS_REPORT_RESULT_ENTRY", indexes = {
    @Index(name = "COCOS_REPORT_RESULT_ENTRY_IDX", columnList = "REPORT_RESULT"),
    @Index(name = "COCOS_REPORT_RESULT_ENTRY_TYPE_IDX", columnList = "TYPE"),
})
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_REPORT_RESULT_ENTRY_SEQ")
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING)
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorOptions(force = true)
public abstract class CocosReportResultEntry extends CocosBean {

    private static final long serialVersionUID = -259570270105516764L;

    // Stored as JSON text in a CLOB through HibernateJsonType, so the whole list is read and
    // written as one column value.
    @Column(name = "DATA", columnDefinition = "CLOB")
    @Type(type = "pl.edu.sybeto.cocos.services.api.utils.HibernateJsonType")
    private List<String> values = new ArrayList<>();

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
