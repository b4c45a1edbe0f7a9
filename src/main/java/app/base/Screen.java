/*
 * Names the app's screens as plain enum constants with no extra data.
 */
package app.base;

public enum Screen {
        GDPR,
        MAIN,
        LIST,
        VIEWER,
        DETAIL
}
