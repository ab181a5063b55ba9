/*
 * Lifecycle states of a query, together with a preset group of the statuses that are not deleted.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

public enum CocosQueryStatus {
	QUEUED, STARTING, EXECUTING, EXECUTED, CANCELLED, ABORTING, ABORTED, OBSOLETE, DELETED;
	
	/**
	 * Lists every constant except DELETED, so a new constant must be added here by hand.
	 */
	public static final CocosQueryStatus[] NOT_DELETED_QUERY_STATUSES = {QUEUED, STARTING, EXECUTING, EXECUTED, CANCELLED, ABORTING, ABORTED, OBSOLETE}; 

}
