/*
 * The three roles a dialog button can take: positive, negative or neutral.
 */
package app.contacts;

public enum DialogButton {
  POSITIVE,
  NEGATIVE,
  NEUTRAL
}
