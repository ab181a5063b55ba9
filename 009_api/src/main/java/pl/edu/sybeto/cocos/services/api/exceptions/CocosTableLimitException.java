package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosTableLimitException extends CocosQueryException {

    private static final long serialVersionUID = 856676013482129525L;

    /**
     * Despite its name, this holds the maximum number of tables allowed, not a query count.
     */
    private final Integer queriesLimit; 
    
    public CocosTableLimitException(Integer queriesLimit) {
        super("Maximum number of tables reached");
        this.queriesLimit = queriesLimit;
    }
    
    public Integer getQueriesLimit() {
        return queriesLimit;
    }

}
