/*
 * Query exception raised when the limit on concurrent queries is reached; it pairs a fixed message
 * with the limit value so callers can report both.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosConcurrencyLimitException extends CocosQueryException {

    private static final long serialVersionUID = 856676013482129525L;

    /**
     * Stored exactly as passed, so it may be null.
     */
    private final Integer queriesLimit; 
    
    public CocosConcurrencyLimitException(Integer queriesLimit) {
        super("Maximum number concurrent queries limit reached");
        this.queriesLimit = queriesLimit;
    }
    
    public Integer getQueriesLimit() {
        return queriesLimit;
    }

}
