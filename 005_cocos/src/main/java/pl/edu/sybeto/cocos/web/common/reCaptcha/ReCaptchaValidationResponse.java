package pl.edu.sybeto.cocos.web.common.reCaptcha;

/**
 * The answer of reCAPTCHA's verification, read by Gson from its JSON: whether the captcha was
 * solved.
 */
public class ReCaptchaValidationResponse {

    /**
     * No setter: Gson sets the field itself, and it stays false when the JSON lacks it.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
