/*
 * Three constants for whether authentication is required, optional or not needed.
 */
package app.contacts;

public enum AuthRequirement {
    REQUIRED,
    OPTIONAL,
    NONE
}
