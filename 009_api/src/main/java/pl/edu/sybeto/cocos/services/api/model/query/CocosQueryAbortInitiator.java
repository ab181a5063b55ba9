/*
 * Who ended a query early; stored by name in CocosQuery's ABORT_INITIATOR.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

public enum CocosQueryAbortInitiator {
    ADMIN,
    USER,
    SYSTEM,
    QUOTA
}
