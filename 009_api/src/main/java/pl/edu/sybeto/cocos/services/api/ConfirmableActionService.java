/*
 * Declares a confirmation flow in which a typed request is sent to a target, then resolved or
 * invalidated by its token.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.Map;

import pl.edu.sybeto.cocos.services.api.model.ConfirmableActionRequest;

public interface ConfirmableActionService {

    void sendRequest(ConfirmableActionType type, String target, Map<String, String> parameters);

    ConfirmableActionRequest resolveRequest(String token);

    void invalidateAction(String token);
}
