/*
 * Signals that a quota limit was exceeded, carrying only the caller's message.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosQuotaLimitExceededException extends CocosException {

    private static final long serialVersionUID = 6704183558918115242L;

    public CocosQuotaLimitExceededException(String message) {
        super(message);
    }

}
