/*
 * Reports a table name unknown for a given user, with both in the message.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosTableNotFoundException extends CocosException {

    private static final long serialVersionUID = -1889624987226439430L;

    public CocosTableNotFoundException(String cocosTableName, Long userId) {
        // Example: table "t1" and user 7 give "Unknown table: t1, userId:7"; a null argument
        // prints as "null".
        super("Unknown table: " + cocosTableName + ", userId:" + userId);
    }

}
