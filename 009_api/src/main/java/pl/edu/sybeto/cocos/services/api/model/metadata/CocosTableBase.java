package pl.edu.sybeto.cocos.services.api.model.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

/**
 * A table that queries can name, with its columns: a simulation's table ({@link CocosTable}) or a
 * user's own ({@link CocosUserTable}), told apart by TABLE_TYPE. Each kind keeps its own columns in
 * a table of its own, which lets the user table's required links stay NOT NULL.
 */
@Entity
@Table(name = "COCOS_TABLE")
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_TABLE_SEQ")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "TABLE_TYPE", discriminatorType = DiscriminatorType.STRING)
public abstract class CocosTableBase extends CocosBean {

    private static final long serialVersionUID = -1409862446398436457L;

    /**
     * Required, with no unique constraint.
     */
    @Column(name = "NAME", nullable = false)
    private String name;

    /**
     * The column holds up to 2048 characters.
     */
    @Column(name = "DESCRIPTION", length = 2048)
    private String description;

    /**
     * Loaded with the table (by a second select, beside the eager collections of the owner), in the
     * order they were stored.
     */
    @OneToMany(mappedBy = "table", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    @Fetch(FetchMode.SUBSELECT)
    @OrderBy("id")
    private List<CocosColumn> columns = new ArrayList<>();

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

    /**
     * Columns are saved and deleted with the table, and a column removed from this list is
     * deleted. The link is stored from each column's table field, so that field must name this
     * table.
     */
    public List<CocosColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<CocosColumn> columns) {
        this.columns = columns;
    }
}
