package pl.edu.sybeto.cocos.web.model.confirmableActions;

/**
 * Interface provides parameters names defined in actions
 * 
 *
 */
public interface ActionsParameters {
	/**
	 * Key looked up in the action parameter map, so the value must match the stored name exactly.
	 */
	public final String USERNAME = "username";

}
