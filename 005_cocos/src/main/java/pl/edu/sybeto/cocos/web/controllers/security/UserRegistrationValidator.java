/*
 * Validates a UserRegistrationForm by adding field errors with message keys. It does not stop at
 * the first problem, so one pass can report several failures. The checks cover domain presence and
 * trust, local-part presence, email syntax of the combined username, and whether the user already
 * exists. They then cover password presence and match and terms acceptance, plus the reCAPTCHA
 * token through ReCaptchaValidator when that validator is enabled.
 */
package pl.edu.sybeto.cocos.web.controllers.security;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;

import pl.edu.sybeto.cocos.services.api.CocosUserDomainService;
import pl.edu.sybeto.cocos.services.api.CocosUserService;
import pl.edu.sybeto.cocos.web.common.CocosValidator;
import pl.edu.sybeto.cocos.web.common.reCaptcha.ReCaptchaValidationResponse;
import pl.edu.sybeto.cocos.web.common.reCaptcha.ReCaptchaValidator;
import pl.edu.sybeto.cocos.web.model.UserRegistrationForm;

/**
 * Validate new user forms.
 */
public class UserRegistrationValidator implements CocosValidator {

    @Autowired
    private ReCaptchaValidator reCaptchaValidator;

    @Autowired
    private CocosUserService userService;
    @Autowired
    private CocosUserDomainService userDomainService;

    @Override
    public boolean supports(Class<?> clazz) {
        return UserRegistrationForm.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        // The cast does not consult supports, so only a UserRegistrationForm may be passed in.
        UserRegistrationForm form = (UserRegistrationForm) target;
        // Domain problems are reported on the username field. A blank domain skips the trust
        // lookup.
        if (StringUtils.isBlank(form.getDomain())) {
            errors.rejectValue("username", "cocos.portal.validation.domain.required");
        } else if (!userDomainService.isTrusted(form.getDomain())) {
            errors.rejectValue("username", "cocos.portal.validation.domain.notSupported");
        }
        if (StringUtils.isBlank(form.getEmailLocalPart())) {
            errors.rejectValue("username", "cocos.portal.validation.generic.field.required");
        }
        EmailValidator emailValidator = EmailValidator.getInstance();
        // Syntax is checked only when both parts are present, so a missing part produces just the
        // required message and not an extra invalid one.
        if(StringUtils.isNotBlank(form.getDomain()) && StringUtils.isNotBlank(form.getEmailLocalPart()) && !emailValidator.isValid(form.getUsername())) {
            errors.rejectValue("username", "cocos.portal.validation.email.field.invalid");
        }
        // The existence check runs even when earlier username errors were recorded.
        if (userService.userExists(form.getUsername())) {
            errors.rejectValue("username", "cocos.portal.validation.username.userAlreadyExists");
        }
        if (StringUtils.isBlank(form.getPassword())) {
            errors.rejectValue("password", "cocos.portal.validation.generic.field.required");
        }
        // StringUtils.equals treats two nulls as equal, so a missing password reports only the
        // required error, not a mismatch.
        if (!StringUtils.equals(form.getPassword(), form.getPassword2())) {
            errors.rejectValue("password2", "cocos.portal.validation.password.diffrent");
        }
        if (!form.isTermsOfUseConfirmation()) {
            errors.rejectValue("termsOfUseConfirmation", "cocos.portal.validation.generic.field.required");
        }
        // When reCAPTCHA is disabled, the token is neither required nor sent for verification.
        if (reCaptchaValidator.isEnabled()) {
            if (StringUtils.isBlank(form.getgRecaptchaResponse())) {
                errors.rejectValue("gRecaptchaResponse","cocos.portal.validation.captcha.required");
            } else {
                ReCaptchaValidationResponse response = reCaptchaValidator.validateCaptcha(form.getgRecaptchaResponse());
                // a failed verification request yields no response
                if (response == null || !response.isSuccess()) {
                    errors.rejectValue("gRecaptchaResponse","cocos.portal.validation.captcha.validation.fail");
                }
            }
        }
    }
}
