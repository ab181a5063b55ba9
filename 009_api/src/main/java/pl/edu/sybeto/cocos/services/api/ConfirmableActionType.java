/*
 * Lists the two kinds of action that need confirmation: plain activation and activation with an
 * access request.
 */
package pl.edu.sybeto.cocos.services.api;

public enum ConfirmableActionType {

    ACTIVATION,

    ACTIVATION_WITH_ACCESS_REQUEST
}
