/*
 * Declares management of user e-mail domains. It covers listing domain names, admin paging, saving
 * and changing trust by id, and lookups by id, by name or by the username a domain belongs to.
 * isTrusted answers for a plain domain string.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.CocosUserDomain;
import pl.edu.sybeto.cocos.services.api.utils.filter.UserDomainFilter;

public interface CocosUserDomainService {

    /**
     * Interface fields are implicitly public static final. Splitting an address at this separator
     * yields the mailbox part before it and the domain after it.
     */
    String EMAIL_SEPARATOR = "@";

    List<String> fetchAllDomains();

    @Secured("ROLE_ADMIN")
    Page<CocosUserDomain> fetchAll(UserDomainFilter filter, Pageable pageRequest);

    boolean isTrusted(String domain);

    @Secured("ROLE_ADMIN")
    CocosUserDomain saveOrUpdate(CocosUserDomain userDomain);

    @Secured("ROLE_ADMIN")
    void changeTrust(Long id, boolean trust);

    CocosUserDomain fetchDomainByUsername(String username);

    CocosUserDomain fetchDomainById(Long id);

    @Secured({"ROLE_ADMIN", "ROLE_SYSTEM"})
    CocosUserDomain fetchDomainByName(String name);
}
