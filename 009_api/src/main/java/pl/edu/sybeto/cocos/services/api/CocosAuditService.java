/*
 * Declares auditing that records either a user's HTTP request, given its URI, method and parameter
 * map (each name mapped to all its values), or a user's login, and returns the audit entry.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.Map;

import pl.edu.sybeto.cocos.services.api.model.CocosUser;
import pl.edu.sybeto.cocos.services.api.model.audit.CocosUserHttpAuditEntry;
import pl.edu.sybeto.cocos.services.api.model.audit.CocosUserLoginAuditEntry;

public interface CocosAuditService {
    CocosUserHttpAuditEntry auditUserRequest(CocosUser user, String uri, String method, Map<String, String[]> parameterMap);

    CocosUserLoginAuditEntry auditUserLogin(CocosUser user);
}
