/*
 * Delivers a message to the destination the message itself names.
 */
package pl.edu.sybeto.cocos.web.message.handler;

import pl.edu.sybeto.cocos.web.message.model.CocosMessage;

public interface CocosMessagesHandler {

	void deliverMessage(CocosMessage message);
}
