/*
 * Query selection criteria added to the inherited id set: text fields, owner and session ids, a
 * file type, a status set, and date, execution time and file size ranges with inclusive-aware
 * bounds. The hand-written setters return this so calls can be chained. Lombok generates getters
 * and void setters only for the fields that lack hand-written ones, so those setters cannot sit
 * inside such a chain.
 */
package pl.edu.sybeto.cocos.services.api.utils.filter;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import pl.edu.sybeto.cocos.services.api.model.CocosFileType;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryStatus;

@Getter
@Setter
public class QueryFilter extends BaseInquiry {

    private String query;
    private String description;
    private String tableName;
    private String fileName;

    private Long userId;
    private String sessionId;

    private String simulationBusinessId;
    private String type;

    private CocosFileType fileType;
    /**
     * Starts from CocosQueryStatus.NOT_DELETED_QUERY_STATUSES, so a caller who never sets a status
     * still filters by those values; the elements are copied into a HashSet so the set can be
     * changed.
     */
    private Set<CocosQueryStatus> status = new HashSet<>(Arrays.asList(CocosQueryStatus.NOT_DELETED_QUERY_STATUSES));

    /**
     * Each bound wraps a date and an inclusive flag that defaults to false, so a bound built
     * without setInclusive(true) leaves out its own value.
     */
    private RangeFilter<InclusivityAware<Date>> queryAddDate;

    private RangeFilter<InclusivityAware<Long>> executionTime;
    private RangeFilter<InclusivityAware<Long>> fileSize;

    public String getQuery() {
        return query;
    }

    public QueryFilter setQuery(String query) {
        this.query = query;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public QueryFilter setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public QueryFilter setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public QueryFilter setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public CocosFileType getFileType() {
        return fileType;
    }

    public QueryFilter setFileType(CocosFileType fileType) {
        this.fileType = fileType;
        return this;
    }

    /**
     * A null field yields a new empty set that is not stored, so adding to that returned set has
     * no effect on the filter.
     */
    public Set<CocosQueryStatus> getStatus() {
        return status != null ? status : new HashSet<>();
    }

    /**
     * Null becomes an empty set rather than the default statuses, so setStatus(null) clears the
     * defaults instead of restoring them.
     */
    public QueryFilter setStatus(Set<CocosQueryStatus> status) {
        if (status == null) {
            this.status = new HashSet<>();
        } else {
            this.status = status;
        }
        return this;
    }

    public RangeFilter<InclusivityAware<Date>> getQueryAddDate() {
        return queryAddDate;
    }

    public QueryFilter setQueryAddDate(RangeFilter<InclusivityAware<Date>> queryAddDate) {
        this.queryAddDate = queryAddDate;
        return this;
    }

    public RangeFilter<InclusivityAware<Long>> getExecutionTime() {
        return executionTime;
    }

    public QueryFilter setExecutionTime(RangeFilter<InclusivityAware<Long>> executionTime) {
        this.executionTime = executionTime;
        return this;
    }

    public RangeFilter<InclusivityAware<Long>> getFileSize() {
        return fileSize;
    }

    public QueryFilter setFileSize(RangeFilter<InclusivityAware<Long>> fileSize) {
        this.fileSize = fileSize;
        return this;
    }
}
