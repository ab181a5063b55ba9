package pl.edu.sybeto.cocos.services.api.utils.filter;

/**
 * Wrapper that information about a range bound and its inclusivity
 * @param <T> type of the field
 */
public class InclusivityAware<T> {

    /**
     * value of the bound
     */
    private T value;

    /**
     * information whether the bound is inclusive i.e. should the result contain this value or not
     */
    private boolean inclusive = false;

    /**
     * May be null, since nothing sets a value at construction.
     */
    public T getValue() {
        return value;
    }

    public InclusivityAware<T> setValue(T value) {
        this.value = value;
        return this;
    }

    public boolean isInclusive() {
        return inclusive;
    }

    /**
     * Setters return this so a bound can be built in one chain; inclusive stays false unless set.
     */
    public InclusivityAware<T> setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
        return this;
    }
}
