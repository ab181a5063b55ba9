/*
 * The three states an access request can be in: pending, accepted or rejected.
 */
package pl.edu.sybeto.cocos.services.api.model;

public enum CocosAccessRequestStatus {
    PENDING, ACCEPTED, REJECTED;

}
