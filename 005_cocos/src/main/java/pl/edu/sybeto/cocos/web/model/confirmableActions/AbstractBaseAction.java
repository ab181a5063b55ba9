package pl.edu.sybeto.cocos.web.model.confirmableActions;

/**
 * Base of the confirmable actions: the timeout in milliseconds (set where the action is declared;
 * zero or less never expires), and the action runs only for callers who are not logged in.
 */
public abstract class AbstractBaseAction implements ConfirmableAction {

    private long timeout;

    @Override
    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean isValidForLoggedUser() {
        // Logged-in callers are refused unless a subclass overrides this.
        return false;
    }
}
