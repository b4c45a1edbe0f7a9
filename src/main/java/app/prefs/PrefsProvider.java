/*
 * Lazily builds one shared UpdatePrefs and one shared UserPrefs, each behind a lock on INSTANCE,
 * so concurrent first callers still end up with a single object of each kind. The Context passed
 * by the call that creates an instance is the one that instance keeps. Contexts passed on later
 * calls are only null-checked.
 */
package app.prefs;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PrefsProvider {

  public static final PrefsProvider INSTANCE = new PrefsProvider();

  private static UpdatePrefs updatePrefs;

  private static UserPrefs userPrefs;

  private PrefsProvider() {
  }

  @NotNull
  public static UpdatePrefs getUpdatePrefs(@NotNull Context context) {
    Intrinsics.checkNotNullParameter(context, "context");

    // created once, on first use (double-checked locking)
    if (updatePrefs == null) {
      // Both getters lock the same INSTANCE monitor, so a first call that is creating one kind of
      // prefs briefly blocks a first call for the other.
      synchronized (INSTANCE) {
        if (updatePrefs == null) {
          updatePrefs = new UpdatePrefs(context);
        }
      }
    }
    return updatePrefs;
  }

  @NotNull
  public static UserPrefs getUserPrefs(@NotNull Context context) {
    Intrinsics.checkNotNullParameter(context, "context");

    // created once, on first use (double-checked locking)
    if (userPrefs == null) {
      synchronized (INSTANCE) {
        if (userPrefs == null) {
          userPrefs = new UserPrefs(context);
        }
      }
    }
    return userPrefs;
  }
}
