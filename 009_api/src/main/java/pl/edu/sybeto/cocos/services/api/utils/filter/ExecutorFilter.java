/*
 * Executor selection criteria added to the inherited id set: a business id, a status set and nine
 * integer ranges. The ranges cover query counts, total times and mean times, each for all,
 * successful and failed queries.
 */
package pl.edu.sybeto.cocos.services.api.utils.filter;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import pl.edu.sybeto.cocos.services.api.model.executor.CocosExecutorStatus;

@Getter
@Setter
public class ExecutorFilter extends BaseInquiry {

    private String businessId;

    /**
     * Starts empty, but the Lombok getter returns the field as stored, so passing null to the
     * setter leaves it null.
     */
    private Set<CocosExecutorStatus> status = new HashSet<>();


    private RangeFilter<InclusivityAware<Integer>> queriesCount;
    private RangeFilter<InclusivityAware<Integer>> successfulQueriesCount;
    private RangeFilter<InclusivityAware<Integer>> failureQueriesCount;

    private RangeFilter<InclusivityAware<Integer>> queriesTime;
    private RangeFilter<InclusivityAware<Integer>> successfulQueriesTime;
    private RangeFilter<InclusivityAware<Integer>> failureQueriesTime;

    private RangeFilter<InclusivityAware<Integer>> queriesMeanTime;
    private RangeFilter<InclusivityAware<Integer>> successfulQueriesMeanTime;
    private RangeFilter<InclusivityAware<Integer>> failureQueriesMeanTime;

}
