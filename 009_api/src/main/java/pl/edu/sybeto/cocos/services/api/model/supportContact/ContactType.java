package pl.edu.sybeto.cocos.services.api.model.supportContact;

/**
 * Represents the reason of contact with support team.
 */
public enum ContactType {
    /** Represents question sent to the support*/
    QUESTION,
    /**
     * Stored by name in TYPE, so renaming changes how persisted rows read.
     */
    ERROR
}
