/*
 * Sends each message through the Spring messaging template: the payload is converted and sent to
 * the destination the message reports, so routing depends only on the message class.
 */
package pl.edu.sybeto.cocos.web.message.handler.webSocket;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;

import pl.edu.sybeto.cocos.web.message.handler.CocosMessagesHandler;
import pl.edu.sybeto.cocos.web.message.model.CocosMessage;

@Service
public class CocosWebSocketMessagesHandler implements CocosMessagesHandler {

	@Autowired
	private SimpMessagingTemplate template;

	@Override
	public void deliverMessage(CocosMessage message) {
		template.convertAndSend(message.getDestination(), message.getPayload());
	}

}
