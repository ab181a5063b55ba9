/*
 * Query exception raised when the table-count limit is reached; it pairs a fixed message with the
 * limit value for callers to report.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosTableLimitException extends CocosQueryException {

    private static final long serialVersionUID = 856676013482129525L;

    /**
     * The maximum number of tables allowed.
     */
    private final Integer tablesLimit; 
    
    /**
     * The limit is stored exactly as given and is not checked, so it may be null.
     */
    public CocosTableLimitException(Integer tablesLimit) {
        super("Maximum number of tables reached");
        this.tablesLimit = tablesLimit;
    }
    
    public Integer getTablesLimit() {
        return tablesLimit;
    }

}
