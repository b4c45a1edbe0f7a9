/*
 * Three states a Resource can report, compared as enum constants.
 */
package api;

/**
 * The state a Resource reports.
 */
public enum ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
