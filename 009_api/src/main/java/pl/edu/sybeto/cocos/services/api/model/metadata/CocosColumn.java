/*
 * JPA entity describing one column of a COCOS table: its name, unit, description and value type,
 * stored in COCOS_COLUMN with ids drawn from COCOS_COLUMN_SEQ. Each row must point at its owning
 * CocosTableBase through TABLE_ID.
 */
package pl.edu.sybeto.cocos.services.api.model.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

@Entity
@Table(name = "COCOS_COLUMN")
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_COLUMN_SEQ")
public class CocosColumn extends CocosBean {
    private static final long serialVersionUID = 7593408723333734694L;

    @Column(name = "NAME")
    private String name;

    @Column(name = "UNIT")
    private String unit;

    /**
     * Stored as the enum constant's name, so renaming a CocosColumnType constant leaves existing
     * rows unreadable.
     */
    @Column(name = "TYPE")
    @Enumerated(EnumType.STRING)
    private CocosColumnType columnType;

    @Column(name = "DESCRIPTION")
    private String description;

    /**
     * Required and lazily loaded; excluded from JSON so serialising a column does not pull in or
     * loop back to its table.
     */
    @JoinColumn(name = "TABLE_ID")
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    @JsonIgnore
    private CocosTableBase table;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CocosColumnType getColumnType() {
        return columnType;
    }

    public void setColumnType(CocosColumnType columnType) {
        this.columnType = columnType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CocosTableBase getTable() {
        return table;
    }

    public void setTable(CocosTableBase table) {
        this.table = table;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

}
