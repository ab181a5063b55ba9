/*
 * Stores messages sent to support, with subject and body, optional sender email, user, related
 * exception id and contact type, in COCOS_SUPPORT_CONTACT_REQUEST. It uses single-table
 * inheritance without declaring a discriminator column, so JPA's default DTYPE column tells
 * subclasses apart; the indexed TYPE column holds the ContactType, not the entity class.
 */
package pl.edu.sybeto.cocos.services.api.model.supportContact;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;
import pl.edu.sybeto.cocos.services.api.model.CocosUser;

/**
 * Represents a request contact sent from users.
 * 
 *
 */
@Entity
@Table(name = "COCOS_SUPPORT_CONTACT_REQUEST", indexes = {
        @Index(name = "COCOS_SUPPORT_CONTACT_REQUEST_TYPE_IDX", columnList = "TYPE", unique = false), })
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_SUPPORT_CONTACT_REQUEST_SEQ")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class CocosSupportContactBase extends CocosBean {

    private static final long serialVersionUID = 6512746100463050591L;

    // Must not be null when the contact is persisted.
    @Column(name = "SUBJECT", nullable = false)
    private String subject;

    // Required; the column is declared with length 8192, so longer bodies exceed it.
    @Column(name = "MESSAGE_BODY", nullable = false, length = 8192)
    private String messageBody;

    // The column name is lower case, unlike the others; nothing in this class fills the date, so
    // callers set it.
    @Column(name = "creation_date")
    private Date creationDate;

    @Column(name = "EMAIL")
    private String email;

    @Column(name = "EXCEPTION_ID")
    private String exceptionId;

    // Saved as the constant's name, e.g. QUESTION, so renaming a ContactType constant breaks
    // reading stored rows, while reordering the constants does not.
    @Column(name = "TYPE")
    @Enumerated(EnumType.STRING)
    private ContactType type;

    // Optional and nullable, so a contact can be stored with no linked user; when present, the
    // user loads eagerly with the contact.
    @ManyToOne(optional = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "USER_ID", nullable = true)
    private CocosUser user;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public CocosUser getUser() {
        return user;
    }

    public void setUser(CocosUser user) {
        this.user = user;
    }

    public String getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(String exceptionId) {
        this.exceptionId = exceptionId;
    }

    public ContactType getType() {
        return type;
    }

    public void setType(ContactType type) {
        this.type = type;
    }

}
