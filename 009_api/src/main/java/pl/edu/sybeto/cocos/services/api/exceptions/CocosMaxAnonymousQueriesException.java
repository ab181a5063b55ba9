/*
 * Query error raised when the anonymous query limit is reached, carrying that limit alongside a
 * fixed message.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosMaxAnonymousQueriesException extends CocosQueryException {

    private static final long serialVersionUID = 856676013482129525L;

    /**
     * The limit is boxed, so it is null whenever the thrower passes null.
     */
    private final Integer queriesLimit;

    public CocosMaxAnonymousQueriesException(Integer queriesLimit) {
        super("Maximum number of anonymous queries reached");
        this.queriesLimit = queriesLimit;
    }

    public Integer getQueriesLimit() {
        return queriesLimit;
    }
}
