/*
 * Declares user account management and, through AuthenticationProvider, authentication. Accounts
 * are created with enabled and lock flags and roles, and are locked, unlocked, enabled or disabled
 * by id. changePassword and getCurrentUser act for the signed-in ROLE_USER caller. Admins page
 * users and update their properties.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.authentication.AuthenticationProvider;

import pl.edu.sybeto.cocos.services.api.model.CocosRole;
import pl.edu.sybeto.cocos.services.api.model.CocosUser;
import pl.edu.sybeto.cocos.services.api.utils.filter.UserFilter;

/**
 * Extending AuthenticationProvider obliges implementations to provide authenticate and supports,
 * which lets them plug into Spring Security's authentication manager.
 */
public interface CocosUserService extends AuthenticationProvider {

    CocosUser createUser(String username, String password, boolean enabled, boolean accountNonLocked, List<CocosRole> roles);

    @Secured("ROLE_USER")
    CocosUser changePassword(String password, String oldPassword);

    /**
     * Lock, unlock, disable and enable carry no role annotation here.
     */
    void unlockUser(Long userId);

    void lockUser(Long userId);

    void disableUser(Long userId);

    void enableUser(Long userId);

    boolean userExists(String username);

    CocosUser fetchUser(String username);

    CocosUser fetchUser(Long id);

    @Secured("ROLE_USER")
    CocosUser getCurrentUser();

    List<String> fetchAdminsEmails();

    @Secured({"ROLE_ADMIN", "ROLE_SYSTEM"})
    Page<CocosUser> fetchAll(UserFilter filter, Pageable pageRequest);

    @Secured("ROLE_ADMIN")
    void updateUserProperties(CocosUser user);
}
