/*
 * Declares sending a mail built from a named template and a map of template parameters, which
 * returns the message record, and fetching a stored message by its Long id.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.Map;

import pl.edu.sybeto.cocos.services.api.model.mailMessage.CocosMailMessage;
import pl.edu.sybeto.cocos.services.api.model.mailMessage.MailReciepient;

public interface MailSenderService {

    CocosMailMessage sendMail(MailReciepient emails, String templateName, Map<String, Object> parameters);

    CocosMailMessage fetchMailMessage(Long messageToResend);
}
