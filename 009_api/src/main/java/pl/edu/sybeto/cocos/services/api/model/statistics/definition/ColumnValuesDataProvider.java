/*
 * Serves one report column: it fetches its value map, turns filter strings into query values and
 * renders a value as text, which ReportGenerator uses for cells.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.definition;

import java.util.Collection;
import java.util.Map;

public interface ColumnValuesDataProvider<I, V> {

    Map<I,V> fetchData();

    Collection<Object> transform(Collection<String> filters);

    String printableValue(Object obj);

    String getPath();

    default String labelPathPrefix() {
        return null;
    }
}
