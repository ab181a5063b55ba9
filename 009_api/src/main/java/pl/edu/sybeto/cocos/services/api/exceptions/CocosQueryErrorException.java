/*
 * Query-level error built from a message, a cause, or both, each forwarded unchanged to
 * CocosQueryException with no extra state.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosQueryErrorException extends CocosQueryException {

    
    public CocosQueryErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public CocosQueryErrorException(String message) {
        super(message);
    }

    /**
     * With only a cause, the message is whatever the parent derives from it.
     */
    public CocosQueryErrorException(Throwable cause) {
        super(cause);
    }

    private static final long serialVersionUID = -5051078267330503511L;

}
