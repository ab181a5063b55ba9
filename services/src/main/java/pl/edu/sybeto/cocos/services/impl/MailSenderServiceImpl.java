/*
 * Builds a plain-text mail from a classpath template and the given parameters, and sends it
 * through the injected JavaMailSender. A record of each attempt is saved whatever the outcome. A
 * template or SMTP failure is caught, logged and stored on the record instead of being thrown, so
 * callers learn of it only from the returned record's status.
 */
package pl.edu.sybeto.cocos.services.impl;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.mail.MailException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.PropertyPlaceholderHelper;
import org.springframework.util.StreamUtils;

import pl.edu.sybeto.cocos.services.api.MailSenderService;
import pl.edu.sybeto.cocos.services.api.model.mailMessage.CocosMailMessage;
import pl.edu.sybeto.cocos.services.api.model.mailMessage.MailMessageStatus;
import pl.edu.sybeto.cocos.services.api.model.mailMessage.MailReciepient;
import pl.edu.sybeto.cocos.services.api.utils.ExceptionLoggingIdUtil;
import pl.edu.sybeto.cocos.services.repository.CocosMailMessageRepository;

/**
 * Sends plain-text mails by SMTP to the server of the settings cocos.mail.host and cocos.mail.port
 * and stores each as a CocosMailMessage, SENT or, when sending fails, ERROR with the logged
 * exception's id and stack trace. The template NAME is the resource mail/NAME.txt: its first line
 * is the subject, the rest the text, and ${parameter} stands for a parameter's value.
 */
@Service
@Transactional
public class MailSenderServiceImpl implements MailSenderService {

    private static final Logger LOGGER = LoggerFactory.getLogger(MailSenderServiceImpl.class);

    /**
     * The two-argument constructor ignores placeholders it cannot resolve, so a ${name} with no
     * matching parameter stays in the mail as written.
     */
    private static final PropertyPlaceholderHelper TEMPLATE_HELPER = new PropertyPlaceholderHelper("${", "}");

    @Autowired
    private CocosMailMessageRepository mailMessageRepository;

    @Autowired
    private JavaMailSender mailSender;

    @Value("${cocos.mail.from}")
    private String from;

    @Override
    public CocosMailMessage sendMail(MailReciepient emails, String templateName, Map<String, Object> parameters) {
        // Recipient, template and parameters are set before the try, so a failed attempt is stored
        // with them too.
        CocosMailMessage message = new CocosMailMessage();
        message.setRecipient(emails);
        message.setTemplateName(templateName);
        message.setParameters(parameters);
        try {
            // A missing template resource throws an IOException when it is opened, which leads to
            // the ERROR branch.
            String template = StreamUtils.copyToString(new ClassPathResource("mail/" + templateName + ".txt").getInputStream(),
                    StandardCharsets.UTF_8);
            // Placeholders are replaced before the split, so a parameter value containing a line
            // break can move the subject/text boundary. The resolver returns null for an absent or
            // null parameter, which leaves that placeholder as it is; other values go in through
            // toString. For example, the template "Hi ${name}", a line break, then "Text", with
            // name Ann, gives subject "Hi Ann" and text "Text". The template needs at least one
            // line break, since the text is element 1.
            String[] subjectAndText = TEMPLATE_HELPER
                    .replacePlaceholders(template, name -> Objects.toString(parameters.get(name), null)).split("\n", 2);
            SimpleMailMessage mail = new SimpleMailMessage();
            mail.setFrom(from);
            // Every address in the recipient's to list becomes a To address of the same single
            // mail.
            mail.setTo(emails.getTo().toArray(new String[0]));
            mail.setSubject(subjectAndText[0]);
            mail.setText(subjectAndText[1]);
            mailSender.send(mail);
            message.setStatus(MailMessageStatus.SENT);
        } catch (IOException | MailException e) {
            message.setStatus(MailMessageStatus.ERROR);
            message.setExceptionId(new ExceptionLoggingIdUtil() {
                @Override
                protected void loggingCode() {
                    LOGGER.error("Mail {} to {} not sent", templateName, emails.getTo(), e);
                }
            }.logException());
            message.setStacktrace(Throwables.getStackTraceAsString(e));
        }
        // Both outcomes reach this save, and the returned record carries the generated id and the
        // SENT or ERROR status.
        return mailMessageRepository.save(message);
    }

    @Override
    @Transactional(readOnly = true)
    public CocosMailMessage fetchMailMessage(Long messageToResend) {
        // Returns the stored record with this id, or null if there is none.
        return mailMessageRepository.findOne(messageToResend);
    }
}
