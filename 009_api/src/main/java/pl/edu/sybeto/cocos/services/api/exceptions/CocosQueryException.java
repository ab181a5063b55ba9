/*
 * Groups query-related failures under CocosException, so a handler can catch them apart from other
 * Cocos errors; CocosMaxAnonymousQueriesException is one subclass.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

/**
 * A base abstract class for query exceptions.
 *
 * @see CocosQueryErrorException
 */
public abstract class CocosQueryException extends CocosException {

    private static final long serialVersionUID = -5533514605437904405L;

    public CocosQueryException() {
    }

    /**
     * Passes the suppression and stack-trace flags straight through to CocosException, unchanged.
     */
    public CocosQueryException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public CocosQueryException(String message, Throwable cause) {
        super(message, cause);
    }

    public CocosQueryException(String message) {
        super(message);
    }

    public CocosQueryException(Throwable cause) {
        super(cause);
    }

}
