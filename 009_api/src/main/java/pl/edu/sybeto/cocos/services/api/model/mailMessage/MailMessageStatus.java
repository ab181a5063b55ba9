/*
 * The states of a queued mail; CocosMailMessage starts each new message at NEW.
 */
package pl.edu.sybeto.cocos.services.api.model.mailMessage;

public enum MailMessageStatus {

    NEW, SENT, ERROR
}
