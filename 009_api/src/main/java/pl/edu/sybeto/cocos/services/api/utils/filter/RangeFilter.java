package pl.edu.sybeto.cocos.services.api.utils.filter;

import lombok.Getter;
import lombok.Setter;

/**
 * Range of a filtered field: either bound may be null, which leaves that side open.
 */
@Getter
@Setter
public class RangeFilter<T> {

    private T from;
    private T to;
}
