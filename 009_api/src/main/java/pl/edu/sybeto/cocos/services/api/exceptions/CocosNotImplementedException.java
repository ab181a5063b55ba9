/*
 * Unchecked Cocos error with only the implicit no-argument constructor, so it carries no message.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosNotImplementedException extends CocosException {

    private static final long serialVersionUID = 6264200448339110216L;

}
