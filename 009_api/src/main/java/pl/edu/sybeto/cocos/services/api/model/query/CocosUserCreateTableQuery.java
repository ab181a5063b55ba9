package pl.edu.sybeto.cocos.services.api.model.query;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Query whose result becomes a table in the user's own database; saved with QUERY_TYPE "TABLE".
 */
@Entity
@DiscriminatorValue("TABLE")
public class CocosUserCreateTableQuery extends CocosUserQueryBase {

    private static final long serialVersionUID = -2739553926391306043L;

    /**
     * The column allows null, so a missing table name is not caught on save.
     */
    @Column(name = "TABLE_NAME")
    private String tableName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
