/*
 * Signals an access violation as a CocosException that carries only the message text the caller
 * supplies.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class AccessViolationException extends CocosException {
    private static final long serialVersionUID = -6447144814464546003L;

    public AccessViolationException(String message) {
        super(message);
    }
}
