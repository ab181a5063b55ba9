/*
 * Lifecycle of a report request; CocosReportRequest starts at NEW and persists the constant name.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.request;

public enum ReportStatus {
    NEW, COMPLETED
}
