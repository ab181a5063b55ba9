/*
 * Turns a list of JPA result tuples into a CocosReportResult for the report type a subclass
 * implements. A subclass runs its own query in generate and passes the tuples to processResults.
 * The aliases of the first tuple become the metadata header, and every tuple becomes a numbered
 * row of strings. Each cell is rendered through the data provider of the column definition with
 * the same name, so the definition must be set before processResults runs.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import pl.edu.sybeto.cocos.services.api.model.statistics.definition.ReportColumnDefinition;
import pl.edu.sybeto.cocos.services.api.model.statistics.definition.ReportDefinition;
import pl.edu.sybeto.cocos.services.api.model.statistics.request.CocosReportRequest;
import pl.edu.sybeto.cocos.services.api.model.statistics.result.CocosReportResult;
import pl.edu.sybeto.cocos.services.api.model.statistics.result.CocosReportResultMetadata;
import pl.edu.sybeto.cocos.services.api.model.statistics.result.CocosReportResultRow;

public abstract class ReportGenerator {

    /**
     * transformValue walks this definition's columns for every cell, so it and its column list
     * must be non-null before any non-empty result is processed.
     */
    protected ReportDefinition definition;

    public abstract ReportType getReportType();

    public abstract CocosReportResult generate(CocosReportRequest reportRequest);

    protected CocosReportResult processResults(CocosReportRequest reportRequest, List<Tuple> results) {
        CocosReportResult reportResult = new CocosReportResult();
        // An empty result list leaves metadata and rows at whatever CocosReportResult holds by
        // default.
        if (!results.isEmpty()) {
            // Only the first tuple supplies the header aliases, so every tuple is expected to have
            // the same columns in the same order as that first one.
            reportResult.setMetadata(prepareMetadata(results.get(0), reportResult));
            reportResult.setRows(prepareData(results, reportResult));
        }
        return reportResult;
    }

    protected List<String> columnValues(Tuple result) {
        List<String> values = new ArrayList<>();
        // A tuple with null or empty elements gives an empty value list; otherwise the values
        // follow the tuple's element order, which lines up with the metadata header.
        if (result.getElements() != null && !result.getElements().isEmpty()) {
            values.addAll(result.getElements().stream()
                    .map(te -> transformValue(te.getAlias(), result.get(te.getAlias())))
                    .collect(Collectors.toList()));
        }
        return values;
    }

    // Uses the column's data provider when the column is defined, otherwise the raw value ("0" for null)
    protected String transformValue(String name, Object value) {
        // The alias is matched by exact equality and the first matching column wins. For example,
        // alias "status" with a defined "status" column is rendered by that column's provider,
        // even when the value is null.
        for (ReportColumnDefinition defCol : definition.getColumns()) {
            if (defCol.getName().equals(name)) {
                return defCol.getDataProvider().printableValue(value);
            }
        }
        if (null != value) {
            return value.toString();
        }
        // A null value with no matching column prints as "0".
        return "0";
    }

    private SortedSet<CocosReportResultRow> prepareData(List<Tuple> results, CocosReportResult reportResult) {
        SortedSet<CocosReportResultRow> rows = new TreeSet<>();
        int i = 0;
        for (Tuple result : results) {
            CocosReportResultRow row = new CocosReportResultRow();
            // Row numbers start at 0 and follow the order of the query results.
            row.setRowNumber(i++);
            row.setValues(columnValues(result));
            // Each row, like the metadata, keeps a back-reference to the result that owns it.
            row.setReportResult(reportResult);
            rows.add(row);
        }
        return rows;
    }

    private CocosReportResultMetadata prepareMetadata(Tuple result, CocosReportResult reportResult) {
        CocosReportResultMetadata metadata = new CocosReportResultMetadata();
        metadata.setValues(result.getElements().stream().map(t -> t.getAlias()).collect(Collectors.toList()));
        metadata.setReportResult(reportResult);
        return metadata;
    }

    public ReportDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(ReportDefinition definition) {
        this.definition = definition;
    }

}
