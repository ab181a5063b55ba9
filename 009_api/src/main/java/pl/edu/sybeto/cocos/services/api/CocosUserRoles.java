/*
 * Enumerates two role names, each spelled with the ROLE_ prefix that Spring Security role checks
 * use.
 */
package pl.edu.sybeto.cocos.services.api;

public enum CocosUserRoles {
    
    ROLE_USER,
    ROLE_ADMIN
}
