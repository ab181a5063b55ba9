/*
 * Persists one queued outgoing mail. Recipients and template parameters are converted through the
 * custom Hibernate type, the template is kept by name, the status starts at NEW, and the add date
 * is set when the object is created. Failure details go into an exception id and a CLOB stack
 * trace. The field initializers run for every new instance, but loading a row replaces them with
 * the stored column values.
 */
package pl.edu.sybeto.cocos.services.api.model.mailMessage;

import java.util.Date;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

/**
 * Description of a mail message
 */
@Entity
@Table(name = "COCOS_MAIL_MESSAGE")
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_MAIL_MESSAGE_SEQ")
public class CocosMailMessage extends CocosBean {

    private static final long serialVersionUID = 3440355638040925317L;

    /**
     * Recipients to sent to
     */
    @Column(name = "RECIPIENT")
    @Type(type = "pl.edu.sybeto.cocos.services.api.utils.HibernateJsonType")
    private MailReciepient recipient;

    /**
     * Template name to be send
     */
    @Column(name = "TEMPLATE_NAME")
    private String templateName;

    /**
     * Parameters map for the template
     */
    @Column(name = "PARAMETERS", columnDefinition = "CLOB")
    @Type(type = "pl.edu.sybeto.cocos.services.api.utils.HibernateJsonType")
    private Map<String, Object> parameters;

    /**
     * Status of sending message
     */
    @Column(name = "STATUS")
    @Enumerated(EnumType.STRING)
    private MailMessageStatus status = MailMessageStatus.NEW;

    /**
     * Date when the message has been added
     */
    @Column(name = "QUERY_ADD_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date queryAddDate = new Date();

    /**
     * ID of the exception
     */
    @Column(name = "EXCEPTION_ID")
    private String exceptionId;

    /**
     * Stacktrace of any exception
     */
    @Column(name = "STACKTRACE", columnDefinition = "CLOB")
    private String stacktrace;

    /**
     * Unlike queryAddDate this has no initializer, so it stays null until something sets it.
     */
    @Column(name = "MODIFIED_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date modifiedTimestamp;



    public MailReciepient getRecipient() {
        return recipient;
    }

    public void setRecipient(MailReciepient recipient) {
        this.recipient = recipient;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made through the result alter
     * this entity's parameters.
     */
    public Map<String, Object> getParameters() {
        return parameters;
    }

    /**
     * Keeps the caller's map by reference, so later changes the caller makes to it show up here
     * too.
     */
    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    public MailMessageStatus getStatus() {
        return status;
    }

    /**
     * No transition order is enforced here, so any status can replace any other.
     */
    public void setStatus(MailMessageStatus status) {
        this.status = status;
    }

    public Date getQueryAddDate() {
        return queryAddDate;
    }

    /**
     * This replaces the creation-time default, and passing null leaves the column empty.
     */
    public void setQueryAddDate(Date queryAddDate) {
        this.queryAddDate = queryAddDate;
    }

    public String getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(String exceptionId) {
        this.exceptionId = exceptionId;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    public Date getModifiedTimestamp() {
        return modifiedTimestamp;
    }

    public void setModifiedTimestamp(Date modifiedTimestamp) {
        this.modifiedTimestamp = modifiedTimestamp;
    }
}
