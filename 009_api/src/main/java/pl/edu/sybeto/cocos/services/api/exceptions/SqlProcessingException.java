/*
 * Abstract base for SQL processing errors, and subclasses must supply a message because the only
 * constructor takes one.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public abstract class SqlProcessingException extends CocosException {


    private static final long serialVersionUID = 6681684670818616659L;

    public SqlProcessingException(String message) {
        super(message);
    }
}
