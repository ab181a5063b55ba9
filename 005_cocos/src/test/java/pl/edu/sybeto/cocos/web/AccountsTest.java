/*
 * Drives the portal through MockMvc (mvc and context come from PortalContext), with a GreenMail
 * SMTP server receiving the mails. The first test registers a user and reads the activation link
 * from the mail. It checks that the account stays locked until the link is opened and that the
 * link works only once, then logs in. The second test sends an activation request directly and
 * checks that the link is refused to a logged-in user and after its request is aged. The third
 * test calls UserRegistrationValidator on forms.
 */
package pl.edu.sybeto.cocos.web;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.unauthenticated;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.mail.internet.MimeMessage;
import javax.sql.DataSource;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Validator;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;

import pl.edu.sybeto.cocos.services.api.CocosUserService;
import pl.edu.sybeto.cocos.services.api.ConfirmableActionService;
import pl.edu.sybeto.cocos.services.api.ConfirmableActionType;
import pl.edu.sybeto.cocos.services.api.model.CocosRole;
import pl.edu.sybeto.cocos.web.common.reCaptcha.ReCaptchaValidator;
import pl.edu.sybeto.cocos.web.controllers.security.UserRegistrationValidator;
import pl.edu.sybeto.cocos.web.model.UserRegistrationForm;

/**
 * Registration, the mailed activation link and the login, through the contexts that web.xml starts;
 * GreenMail receives the mails on the port the pom gives the setting cocos.mail.port.
 */
public class AccountsTest extends PortalContext {

    /**
     * Group 1 keeps only the path, /action/execute/ plus a token of hex digits and hyphens;
     * MockMvc requests that path without a host.
     */
    private static final Pattern LINK = Pattern.compile("http://127\\.0\\.0\\.1:8080(/action/execute/[0-9a-f-]+)");

    /**
     * A rule, not a class rule: each test gets a fresh server, so its received mails are that
     * test's alone.
     */
    @Rule
    public final GreenMailRule mailServer = new GreenMailRule(
            new ServerSetup(Integer.getInteger("cocos.mail.port"), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    @Autowired
    private CocosUserService userService;

    @Autowired
    private ConfirmableActionService confirmableActionService;

    @Autowired
    private DataSource dataSource;

    @Test
    public void registeredUserActivatesTheAccountByTheMailedLinkAndLogsIn() throws Exception {
        // The domains are listed in this order.
        mvc.perform(get("/register")).andExpect(view().name("user/userRegister.xhtml"))
                .andExpect(model().attribute("avalibleDomains", contains("sybeto.edu.pl", "example.com")));
        // The empty captcha answer is accepted here, unlike with the validator built with
        // reCAPTCHA on in registrationFormRules.
        mvc.perform(register("alice", "example.com", "secret", "secret")).andExpect(view().name("main.xhtml"))
                .andExpect(content().string(containsString("<strong>alice@example.com</strong>")));
        // A new account has exactly one role, ROLE_USER.
        assertEquals(Arrays.asList(CocosRole.ROLE_USER), userService.fetchUser("alice@example.com").getAuthorities().stream()
                .map(authority -> authority.getRole()).collect(Collectors.toList()));
        String link = mailedLink("alice@example.com");
        // locked until the link is opened
        assertFalse(userService.fetchUser("alice@example.com").isAccountNonLocked());
        // The login fails while the account is locked.
        mvc.perform(login("alice", "example.com", "secret")).andExpect(redirectedUrl("/loginFail")).andExpect(unauthenticated());

        // The first use of the link activates the account; the model's string attribute holds the
        // account name.
        mvc.perform(get(link)).andExpect(view().name("user/activation.xhtml"))
                .andExpect(model().attribute("string", "alice@example.com"));
        assertTrue(userService.fetchUser("alice@example.com").isAccountNonLocked());
        // A second use is refused, and the error page shows the message's text.
        mvc.perform(get(link)).andExpect(view().name("actions/error.xhtml"))
                .andExpect(model().attribute("message", "cocos.portal.actions.errors.invalidated"))
                .andExpect(content().string(containsString("This link has been used already.")));

        // getSession(false) returns the session that the login created without making a new one;
        // it is reused to see the logged-in page.
        MockHttpSession session = (MockHttpSession) mvc.perform(login("alice", "example.com", "secret"))
                .andExpect(redirectedUrl("/")).andExpect(authenticated().withUsername("alice@example.com").withRoles("USER"))
                .andReturn().getRequest().getSession(false);
        mvc.perform(get("/").session(session)).andExpect(content().string(containsString("<span>alice@example.com</span>")));

        // A wrong password fails the login.
        mvc.perform(login("alice", "example.com", "wrong")).andExpect(redirectedUrl("/loginFail")).andExpect(unauthenticated());
        mvc.perform(login("alice", "sybeto.edu.pl", "secret")).andExpect(redirectedUrl("/loginFail"));
        // The failure page shows the login form again, with the error flag set and the domains as
        // options.
        mvc.perform(get("/loginFail")).andExpect(view().name("login.xhtml")).andExpect(model().attribute("loginError", true))
                .andExpect(content().string(containsString("<option value=\"example.com\">example.com</option>")));
    }

    @Test
    public void linkIsRefusedToLoggedUsersAndOnceExpired() throws Exception {
        // The request is sent directly, without registering; the only parameter is the account
        // name.
        confirmableActionService.sendRequest(ConfirmableActionType.ACTIVATION, "bob@example.com",
                Collections.singletonMap("username", "bob@example.com"));
        String link = mailedLink("bob@example.com");

        // Refusing a logged-in user does not use up the link: the next request gets expired, not
        // invalidated.
        mvc.perform(get(link).with(user("carol@example.com")))
                .andExpect(model().attribute("message", "cocos.portal.actions.errors.loggedUser"));
        // Moves the request's creation date back 2 * 86400000 ms, which is 48 hours. The token is
        // the link's last path segment.
        new JdbcTemplate(dataSource).update("UPDATE CONFIRMABLE_ACTION_REQUEST SET CREATION_DATE = ? WHERE TOKEN = ?",
                new Date(System.currentTimeMillis() - 2 * 86400000L), link.substring(link.lastIndexOf('/') + 1));
        mvc.perform(get(link)).andExpect(model().attribute("message", "cocos.portal.actions.errors.expired"));
        // an expired link is invalidated
        mvc.perform(get(link)).andExpect(model().attribute("message", "cocos.portal.actions.errors.invalidated"));
        // A POST with a CSRF token gets past the security filter to the action, which also sees
        // the link as used.
        mvc.perform(post(link).with(csrf())).andExpect(model().attribute("message", "cocos.portal.actions.errors.invalidated"));
    }

    @Test
    public void registrationFormRules() {
        // An existing account, so the duplicate check has a name to find.
        userService.createUser("dave@example.com", "secret", true, true, Arrays.asList(CocosRole.ROLE_USER));
        Validator validator = context.getBean(UserRegistrationValidator.class);

        // "{}" means the form has no field errors.
        assertEquals("{}", errors(validator, form("erin", "example.com", "secret", "secret", true)));
        // The blank local part and the empty domain give two codes on username, the domain's code
        // first. password2 gets no code because it equals the empty password.
        assertEquals("{password=[cocos.portal.validation.generic.field.required], "
                + "termsOfUseConfirmation=[cocos.portal.validation.generic.field.required], "
                + "username=[cocos.portal.validation.domain.required, cocos.portal.validation.generic.field.required]}",
                errors(validator, form(" ", "", "", "", false)));
        // The domain must be one of the portal's domains.
        assertEquals("{username=[cocos.portal.validation.domain.notSupported]}",
                errors(validator, form("erin", "unknown.org", "secret", "secret", true)));
        // A space in the local part makes the address invalid.
        assertEquals("{username=[cocos.portal.validation.email.field.invalid]}",
                errors(validator, form("erin smith", "example.com", "secret", "secret", true)));
        assertEquals("{username=[cocos.portal.validation.username.userAlreadyExists]}",
                errors(validator, form("dave", "example.com", "secret", "secret", true)));
        // A mismatch is reported on password2.
        assertEquals("{password2=[cocos.portal.validation.password.diffrent]}",
                errors(validator, form("erin", "example.com", "secret", "secret2", true)));

        // with reCAPTCHA on, a form without its answer is refused before Google is asked
        Validator captchaValidator = context.getAutowireCapableBeanFactory().createBean(UserRegistrationValidator.class);
        // createBean makes a new validator with its dependencies injected and leaves the context's
        // own bean as it was. Its reCaptchaValidator is then replaced through reflection.
        ReflectionTestUtils.setField(captchaValidator, "reCaptchaValidator", new ReCaptchaValidator("key", true));
        // form() sets no captcha answer, so gRecaptchaResponse is null.
        assertEquals("{gRecaptchaResponse=[cocos.portal.validation.captcha.required]}",
                errors(captchaValidator, form("erin", "example.com", "secret", "secret", true)));
    }

    private static MockHttpServletRequestBuilder register(String localPart, String domain, String password, String password2) {
        // The parameter names the registration form binds; the captcha answer is sent empty.
        return post("/register").param("emailLocalPart", localPart).param("domain", domain).param("password", password)
                .param("password2", password2).param("termsOfUseConfirmation", "true").param("g-recaptcha-response", "")
                .with(csrf());
    }

    private static MockHttpServletRequestBuilder login(String localPart, String domain, String password) {
        // The local part is sent as username and the domain separately; a successful login is
        // named by the joined address, as the first test shows.
        return post("/login").param("username", localPart).param("domain", domain).param("password", password).with(csrf());
    }

    private String mailedLink(String recipient) throws Exception {
        // Expects exactly one mail, which holds because each test gets its own server.
        MimeMessage[] mails = mailServer.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals(recipient, mails[0].getAllRecipients()[0].toString());
        // The body is searched as text for the first link.
        Matcher link = LINK.matcher(mails[0].getContent().toString());
        assertTrue(link.find());
        return link.group(1);
    }

    private static UserRegistrationForm form(String localPart, String domain, String password, String password2,
            boolean termsConfirmed) {
        UserRegistrationForm form = new UserRegistrationForm();
        form.setEmailLocalPart(localPart);
        form.setDomain(domain);
        form.setPassword(password);
        form.setPassword2(password2);
        form.setTermsOfUseConfirmation(termsConfirmed);
        return form;
    }

    /** The error codes of each field, fields in name order. */
    private static String errors(Validator validator, UserRegistrationForm form) {
        // The form is bound under the name cocosUser.
        BeanPropertyBindingResult result = new BeanPropertyBindingResult(form, "cocosUser");
        validator.validate(form, result);
        // Groups the codes by field name in a TreeMap, keeping each field's codes in the order
        // they were added, e.g. {username=[a, b]}.
        Map<String, List<String>> codes = result.getFieldErrors().stream().collect(Collectors.groupingBy(
                error -> error.getField(), TreeMap::new, Collectors.mapping(error -> error.getCode(), Collectors.toList())));
        // The validator must report only field errors, never a global one.
        assertNull(result.getGlobalError());
        return codes.toString();
    }
}
