/*
 * Mutable bean holding the name of the email template for a confirmable action, null until set.
 */
package pl.edu.sybeto.cocos.services.api.model;

public class ConfirmableActionDefinition {

    private String emailTemplateName;

    public String getEmailTemplateName() {
        return emailTemplateName;
    }

    public void setEmailTemplateName(String emailTemplateName) {
        this.emailTemplateName = emailTemplateName;
    }


}
