/*
 * The two trigger kinds passed to GestureListener callbacks.
 */
package app.ui;

public enum TriggerType {
    GESTURE,
    METHOD
}
