/*
 * Media selection criteria added to the inherited id set, including date and size ranges whose
 * bounds each carry their own inclusive flag.
 */
package pl.edu.sybeto.cocos.services.api.utils.filter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import pl.edu.sybeto.cocos.services.api.model.media.CocosMediaType;

@Getter
@Setter
public class CocosMediaFilter extends BaseInquiry {
    private String name;
    private String originalName;
    private Long createdByUserId;
    private List<CocosMediaType> types = new ArrayList<>();
    private RangeFilter<InclusivityAware<Date>> creationDate;
    private RangeFilter<InclusivityAware<Long>> size;

    /**
     * Lombok skips generating this getter because it is written here; a null list yields a fresh
     * empty list that is not stored back.
     */
    public List<CocosMediaType> getTypes() {
        return types == null ? new ArrayList<>() : types;
    }
}
