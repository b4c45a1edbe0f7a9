/*
 * Two constants telling automatic login apart from normal login.
 */
package app.contacts;

public enum LoginMode {
    AUTO_LOGIN,
    NORMAL
}
