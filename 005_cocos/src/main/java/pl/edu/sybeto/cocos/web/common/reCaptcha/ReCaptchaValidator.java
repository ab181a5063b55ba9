/*
 * Checks a reCAPTCHA token by sending it, with the configured secret key, to Google's siteverify
 * endpoint as a GET query. Gson maps the JSON reply onto ReCaptchaValidationResponse. The enabled
 * flag is only stored and exposed so callers can decide whether to validate; validateCaptcha
 * itself never reads it.
 */
package pl.edu.sybeto.cocos.web.common.reCaptcha;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReCaptchaValidator {

    private static final String VERIFY_SITE_URL = "https://www.google.com/recaptcha/api/siteverify";

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final String privateKey;
    /**
     * Read by callers through isEnabled; it does not change how validateCaptcha behaves.
     */
    private final boolean enabled;

    public ReCaptchaValidator(String privateKey, boolean enabled) {
        this.privateKey = privateKey;
        this.enabled = enabled;
    }

    public ReCaptchaValidationResponse validateCaptcha(String response) {
        return validateCaptcha(response, null);
    }

    /**
     * Returns null when building the query, opening the connection, or reading the reply throws an
     * IOException. The exception is logged, not rethrown, so callers must treat null as a failed
     * check.
     */
    public ReCaptchaValidationResponse validateCaptcha(String response, String remoteip) {
        ReCaptchaValidationResponse reCaptchaValidationResponse = null;
        URLConnection connection = null;
        InputStream is = null;

        try {
            String query = buildQuery(response, remoteip);
            connection = new URL(VERIFY_SITE_URL + "?" + query).openConnection();
            is = connection.getInputStream();
            reCaptchaValidationResponse = new GsonBuilder().create().fromJson(new InputStreamReader(is), ReCaptchaValidationResponse.class);

        } catch (IOException ex) {
            logger.error("Exception while validating reCaptcha", ex);
        } finally {
            // Only the input stream is closed. A failure while closing is ignored so it cannot
            // replace a result that has already been parsed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
        return reCaptchaValidationResponse;
    }

    /**
     * Each value is URL-encoded as UTF-8. remoteip is appended only when it is not blank, so the
     * one-argument overload sends just secret and response.
     */
    private String buildQuery(String response, String remoteip) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        query.append(String.format("secret=%s", URLEncoder.encode(privateKey, StandardCharsets.UTF_8.name())));
        query.append(String.format("&response=%s", URLEncoder.encode(response, StandardCharsets.UTF_8.name())));
        if (StringUtils.isNoneBlank(remoteip)) {
            query.append(String.format("&remoteip=%s", URLEncoder.encode(remoteip, StandardCharsets.UTF_8.name())));
        }
        return query.toString();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
