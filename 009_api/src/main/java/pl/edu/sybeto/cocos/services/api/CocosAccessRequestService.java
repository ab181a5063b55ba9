/*
 * Declares the contract for access requests. Anyone may save a request, but listing, fetching by
 * id, rejecting and approving carry @Secured("ROLE_ADMIN"), which Spring method security enforces.
 * Reject takes the acting admin's username, while approve takes only the request.
 */
package pl.edu.sybeto.cocos.services.api;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.CocosAccessRequest;
import pl.edu.sybeto.cocos.services.api.utils.filter.AccessRequestFilter;

public interface CocosAccessRequestService {
    void save(CocosAccessRequest request);

    @Secured("ROLE_ADMIN")
    Page<CocosAccessRequest> fetchRequests(AccessRequestFilter filter, Pageable pageable);

    @Secured("ROLE_ADMIN")
    CocosAccessRequest fetchRequest(Long id);

    @Secured("ROLE_ADMIN")
    void reject(CocosAccessRequest request, String adminUsername);

    @Secured("ROLE_ADMIN")
    void approve(CocosAccessRequest request);
}
