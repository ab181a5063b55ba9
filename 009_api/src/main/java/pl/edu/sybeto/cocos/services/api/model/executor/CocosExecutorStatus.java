/*
 * The health states an executor can be in; new executors start UP.
 */
package pl.edu.sybeto.cocos.services.api.model.executor;

public enum CocosExecutorStatus {

    UP, DOWN;
}
