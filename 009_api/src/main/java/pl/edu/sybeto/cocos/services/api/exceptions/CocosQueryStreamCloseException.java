/*
 * Query exception for a failure while closing a query stream; its only constructor requires both a
 * message and the underlying cause.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosQueryStreamCloseException extends CocosQueryException {

    
    public CocosQueryStreamCloseException(String message, Throwable cause) {
        super(message, cause);
    }

    private static final long serialVersionUID = -8950808125208230968L;

}
