package pl.edu.sybeto.cocos.web.model;

import pl.edu.sybeto.cocos.services.api.CocosUserDomainService;

/**
 * The registration form: the account is named by the email address built from the local part and
 * one of the portal's domains.
 */
public class UserRegistrationForm {

    private String domain;

    private String emailLocalPart;

    private String password;

    /**
     * The repeated password; in AccountsTest a mismatch is reported on this field, not on
     * password.
     */
    private String password2;

    private boolean termsOfUseConfirmation;

    private String gRecaptchaResponse;

    public String getUsername() {
        return emailLocalPart + CocosUserDomainService.EMAIL_SEPARATOR + domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getEmailLocalPart() {
        return emailLocalPart;
    }

    public void setEmailLocalPart(String emailLocalPart) {
        this.emailLocalPart = emailLocalPart;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public boolean isTermsOfUseConfirmation() {
        return termsOfUseConfirmation;
    }

    public void setTermsOfUseConfirmation(boolean termsOfUseConfirmation) {
        this.termsOfUseConfirmation = termsOfUseConfirmation;
    }

    /**
     * With the JavaBeans naming rules this getter's property is gRecaptchaResponse, the field name
     * that validation errors use.
     */
    public String getgRecaptchaResponse() {
        return gRecaptchaResponse;
    }

    public void setgRecaptchaResponse(String gRecaptchaResponse) {
        this.gRecaptchaResponse = gRecaptchaResponse;
    }
}
