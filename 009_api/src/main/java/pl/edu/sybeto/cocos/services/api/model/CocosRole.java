/*
 * Enumerates the roles, each tied to a role-name string and a flag marking whether it can be
 * assigned to users. The name strings also exist as CocosRoleName compile-time constants, usable
 * in annotations where enum getters cannot be. getUserRoles filters on the flag once and caches
 * the result.
 */
package pl.edu.sybeto.cocos.services.api.model;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum CocosRole {
    ROLE_ADMIN(CocosRoleName.ADMIN),
    ROLE_POWER_USER(CocosRoleName.POWER_USER),
    ROLE_USER(CocosRoleName.USER),
    ROLE_ANONYMOUS(CocosRoleName.ANONYMOUS, false),
    ROLE_SYSTEM(CocosRoleName.SYSTEM, false);

    /**
     * Built on the first getUserRoles call and then shared; volatile lets the double-checked
     * locking publish the finished list to other threads.
     */
    private static volatile List<CocosRole> userRoles;
    
    private final String roleName;
        
    private final boolean userRole;

    /**
     * The one-argument form marks the role as a user role.
     */
    CocosRole(String roleName) {
        this(roleName, true);
    }
    
    CocosRole(String roleName, boolean userRole) {
        this.roleName = roleName;
        this.userRole = userRole;
    }

    public String getRoleName() {
        return roleName;
    }
    
    public boolean isUserRole() {
        return userRole;
    }
    
    /**
     * Each string equals the name of the enum constant that uses it.
     */
    public static class CocosRoleName {
        public static final String ADMIN = "ROLE_ADMIN";
        public static final String ANONYMOUS = "ROLE_ANONYMOUS";
        public static final String POWER_USER = "ROLE_POWER_USER";
        public static final String USER = "ROLE_USER";
        public static final String SYSTEM = "ROLE_SYSTEM";
    }
    
    /**
     * Returns ROLE_ADMIN, ROLE_POWER_USER and ROLE_USER in declaration order, leaving out
     * ROLE_ANONYMOUS and ROLE_SYSTEM; every call after the first returns the same list instance.
     */
    public static List<CocosRole> getUserRoles() {
        if (userRoles == null) {
            synchronized (CocosRole.class) {
                // The second check stops a thread that waited on the lock from building the list
                // again.
                if (userRoles == null) {
                    userRoles = Arrays.stream(CocosRole.values())
                            .filter(v -> v.isUserRole())
                            .collect(Collectors.toList());
                }
            }
        }
        return userRoles;
    }
}
