/*
 * Abstract unchecked root of the Cocos exception hierarchy, whose constructors pass their
 * arguments straight to RuntimeException.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public abstract class CocosException extends RuntimeException {

    private static final long serialVersionUID = -1438223025797068419L;

    public CocosException() {
    }

    /**
     * As in Throwable, enableSuppression controls whether suppressed exceptions are recorded and
     * writableStackTrace controls whether a stack trace is captured.
     */
    public CocosException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public CocosException(String message, Throwable cause) {
        super(message, cause);
    }

    public CocosException(String message) {
        super(message);
    }

    public CocosException(Throwable cause) {
        super(cause);
    }

}
