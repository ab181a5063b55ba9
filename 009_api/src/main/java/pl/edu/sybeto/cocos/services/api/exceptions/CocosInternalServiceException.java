/*
 * General internal-service failure type whose five constructors forward their arguments unchanged
 * to the matching CocosException constructors, adding no state of their own, so message, cause and
 * stack-trace options behave as the parent defines them.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosInternalServiceException extends CocosException {

    public CocosInternalServiceException() {
        super();
    }

    public CocosInternalServiceException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public CocosInternalServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public CocosInternalServiceException(String message) {
        super(message);
    }

    public CocosInternalServiceException(Throwable cause) {
        super(cause);
    }

    private static final long serialVersionUID = -3651335716280724393L;

}
