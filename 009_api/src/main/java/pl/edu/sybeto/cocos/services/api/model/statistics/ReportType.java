/*
 * Report kinds; CocosReportRequest stores them by constant name, so renaming a constant stops
 * existing rows from loading.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics;

public enum ReportType {
    QUERIES, USERS, QUOTES
}
