/*
 * Supplies the login requirement as a fixed constant: getLoginMode always returns
 * AuthRequirement.NONE.
 */
package app.contacts;

public final class LoginModeStore {

  public static final LoginModeStore instance = new LoginModeStore();
  private static final AuthRequirement defaultMode = AuthRequirement.NONE;

  private LoginModeStore() {
  }

  public static AuthRequirement getLoginMode() {
    return defaultMode;
  }
}
