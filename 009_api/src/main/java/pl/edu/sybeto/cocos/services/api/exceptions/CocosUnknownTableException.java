/*
 * Raised for an unrecognised table name, which is appended to the message; a null name yields
 * "Unknown table: null".
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosUnknownTableException extends CocosException {

    private static final long serialVersionUID = 5966325806464508840L;

    public CocosUnknownTableException(String tableName) {
        super("Unknown table: " + tableName);
    }
}
