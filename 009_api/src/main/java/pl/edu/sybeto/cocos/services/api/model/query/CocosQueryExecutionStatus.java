/*
 * Outcome of a single query execution: still pending, succeeded, failed or deleted.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

public enum CocosQueryExecutionStatus {
	PENDING,
	SUCCESS,
	FAILURE,
	DELETED

}
