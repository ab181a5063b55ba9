/*
 * Declares handling of a support contact request, returning a Long id that fetchSupportRequestById
 * accepts to read the request back.
 */
package pl.edu.sybeto.cocos.services.api;

import pl.edu.sybeto.cocos.services.api.model.supportContact.CocosSupportContactBase;

public interface CocosSupportContactService {

    Long handleSupportRequest(CocosSupportContactBase supportContact);

    CocosSupportContactBase fetchSupportRequestById(Long id);
}
