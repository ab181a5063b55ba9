/*
 * Describes one report column: a name to match against result aliases and the provider that
 * renders its values.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.definition;

public class ReportColumnDefinition extends Descriptable {

    /**
     * ReportGenerator compares this by exact equality with the tuple alias, so it must equal the
     * query's select alias.
     */
    private String name;

    /**
     * Must be non-null for any column whose name matches a result alias.
     */
    private ColumnValuesDataProvider<?, ?> dataProvider;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ColumnValuesDataProvider<?, ?> getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(ColumnValuesDataProvider<?, ?> dataProvider) {
        this.dataProvider = dataProvider;
    }
}
