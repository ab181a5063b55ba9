package pl.edu.sybeto.cocos.services.api.utils.filter;

import java.util.HashSet;
import java.util.Set;

/**
 * Base inquiry specifying filters that can be used in all query inquiries
 */
public class BaseInquiry {

    /**
     * Ids of the entities that we want to fetch
     */
    private Set<Long> ids = new HashSet<>();

    /**
     * Returns the live set, so callers may add ids to it directly; setIds can replace it with
     * null, and this getter then returns null.
     */
    public Set<Long> getIds() {
        return ids;
    }

    public BaseInquiry setIds(Set<Long> ids) {
        this.ids = ids;
        return this;
    }
}
