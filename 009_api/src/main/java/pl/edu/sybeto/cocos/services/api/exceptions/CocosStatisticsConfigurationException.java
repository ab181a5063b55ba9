/*
 * Reports a statistics configuration problem as a CocosException whose only content is the given
 * message.
 */
package pl.edu.sybeto.cocos.services.api.exceptions;

public class CocosStatisticsConfigurationException extends CocosException {

    private static final long serialVersionUID = -1829954369784733887L;

    public CocosStatisticsConfigurationException(String message) {
        super(message);
    }

}
