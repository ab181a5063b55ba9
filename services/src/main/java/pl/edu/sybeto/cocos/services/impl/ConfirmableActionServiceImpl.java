/*
 * Turns an action that needs confirmation into a stored request and a mail, and later finds or
 * disables that request by its token. sendRequest saves the request before mailing it, and the
 * mail's link carries the saved token. resolveRequest and invalidateAction look the request up by
 * that token.
 */
package pl.edu.sybeto.cocos.services.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.cocos.services.api.ConfirmableActionService;
import pl.edu.sybeto.cocos.services.api.ConfirmableActionType;
import pl.edu.sybeto.cocos.services.api.MailSenderService;
import pl.edu.sybeto.cocos.services.api.model.ConfirmableActionDefinition;
import pl.edu.sybeto.cocos.services.api.model.ConfirmableActionRequest;
import pl.edu.sybeto.cocos.services.api.model.mailMessage.MailReciepient;
import pl.edu.sybeto.cocos.services.repository.ConfirmableActionRequestRepository;

/**
 * Stores each request under a new random token and mails the target the link that runs it
 * (setting cocos.portal.url, then /action/execute/{token}) with the template of the action's
 * definition; the link and the request's parameters fill the template. Declared in
 * cocos-services.xml with the definition of each action type.
 */
@Transactional
public class ConfirmableActionServiceImpl implements ConfirmableActionService {

    @Autowired
    private ConfirmableActionRequestRepository requestRepository;

    @Autowired
    private MailSenderService mailSenderService;

    @Value("${cocos.portal.url}")
    private String portalUrl;

    /**
     * Maps each action type to its definition; sendRequest takes the mail template name from it.
     * The map is set through setActionDefinitions.
     */
    private Map<ConfirmableActionType, ConfirmableActionDefinition> actionDefinitions;

    @Override
    public void sendRequest(ConfirmableActionType type, String target, Map<String, String> parameters) {
        ConfirmableActionRequest request = new ConfirmableActionRequest();
        // A random UUID string is the key by which the request is found again.
        request.setToken(UUID.randomUUID().toString());
        request.setActionName(type.name());
        request.setTarget(target);
        // Stores a copy, so later changes to the caller's map don't reach the stored request.
        request.setParameters(new HashMap<>(parameters));
        // The request is saved before mailing. sendMail records a missing template or an SMTP
        // failure instead of throwing it, so such a failure does not undo this save.
        requestRepository.save(request);

        Map<String, Object> mailParameters = new HashMap<>(parameters);
        // Only the mail gets the link. A caller parameter named link is overwritten in the mail
        // but kept in the stored request. For example, token abc gives the portal url followed by
        // /action/execute/abc.
        mailParameters.put("link", portalUrl + "/action/execute/" + request.getToken());
        mailSenderService.sendMail(new MailReciepient().setTo(new ArrayList<>(Collections.singletonList(target))),
                actionDefinitions.get(type).getEmailTemplateName(), mailParameters);
    }

    @Override
    @Transactional(readOnly = true)
    public ConfirmableActionRequest resolveRequest(String token) {
        // Returns the request whatever its enabled flag, or null for an unknown token.
        return requestRepository.findByToken(token);
    }

    @Override
    public void invalidateAction(String token) {
        // Disables the managed request instead of deleting it, and JPA writes the flag at commit.
        // The token still resolves afterwards.
        requestRepository.findByToken(token).setEnabled(false);
    }

    public void setActionDefinitions(Map<ConfirmableActionType, ConfirmableActionDefinition> actionDefinitions) {
        this.actionDefinitions = actionDefinitions;
    }
}
