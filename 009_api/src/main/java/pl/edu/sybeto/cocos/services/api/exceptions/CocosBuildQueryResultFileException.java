/*
 * Unchecked error for a failure to build a query result file.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosBuildQueryResultFileException extends CocosException {

    private static final long serialVersionUID = 2055295023551395599L;

    /**
     * Delegates to the two-argument constructor with a fixed message, so the cause is kept.
     */
    public CocosBuildQueryResultFileException(Throwable cause) {
        this("Couldn't build query result file", cause);
    }

    public CocosBuildQueryResultFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
