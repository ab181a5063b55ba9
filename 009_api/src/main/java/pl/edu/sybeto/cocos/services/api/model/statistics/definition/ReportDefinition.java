/*
 * Describes a report by its ordered column definitions, and whether a date filter applies to it.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.definition;

import java.util.List;

public class ReportDefinition extends Descriptable {

    /**
     * ReportGenerator reads this list for every rendered cell.
     */
    private List<ReportColumnDefinition> columns;

    /**
     * Defaults to true; a report must opt out explicitly.
     */
    private boolean dateFilterApplicable = true;

    public List<ReportColumnDefinition> getColumns() {
        return columns;
    }

    public void setColumns(List<ReportColumnDefinition> columns) {
        this.columns = columns;
    }

    public boolean isDateFilterApplicable() {
        return dateFilterApplicable;
    }

    public void setDateFilterApplicable(boolean dateFilterApplicable) {
        this.dateFilterApplicable = dateFilterApplicable;
    }
}
