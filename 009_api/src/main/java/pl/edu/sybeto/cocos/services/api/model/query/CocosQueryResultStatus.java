/*
 * Enumerates three query result states: success, failure and deleted.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

public enum CocosQueryResultStatus
{
    SUCCESS,
    FAILURE,
    DELETED
}
