package pl.edu.sybeto.cocos.web.message.model;

/**
 * A message pairs a destination with a payload for delivery through CocosMessagesHandler.
 */
public interface CocosMessage {

	/**
	 * Returns the destination the message should be delivered to.
	 */
	String getDestination();

	/**
	 * Returns the message payload.
	 */
	Object getPayload();
}
