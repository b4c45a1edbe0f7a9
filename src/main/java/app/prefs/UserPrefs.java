/*
 * Keeps user profile fields and a network switch in a private SharedPreferences file named from
 * the package name plus ".user", or in any SharedPreferences handed to the second constructor.
 * Reads go through the getters. Writes go through a UserEditor from beginEdit and land only when
 * applyChanges or clearAll runs. Missing keys read as null, except the network switch, which reads
 * as false.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserPrefs {

  public static final Companion Companion = new Companion();

  private final SharedPreferences prefs;

  public UserPrefs(@NotNull Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + ".user", Context.MODE_PRIVATE);
    Intrinsics.checkNotNullExpressionValue(pref, "context.getSharedPrefere…xt.MODE_PRIVATE\n        )");
    prefs = pref;
  }

  /**
   * Wraps the given store as is, skipping the package-derived file name.
   */
  public UserPrefs(@NotNull SharedPreferences pref) {
    Intrinsics.checkNotNullParameter(pref, "pref");
    prefs = pref;
  }

  @NotNull
  public final UserEditor beginEdit() {
    SharedPreferences.Editor editor = prefs.edit();
    Intrinsics.checkNotNullExpressionValue(editor, "pref.edit()");
    return new UserEditor(editor);
  }

  @Nullable
  public final Set<String> getCenterOfInterest() {
    return prefs.getStringSet("center_of_interest", (Set<String>)null);
  }

  @Nullable
  public final String getCulture() {
    return prefs.getString("culture", (String)null);
  }

  @Nullable
  public final String getEmail() {
    return prefs.getString("email", (String)null);
  }

  @Nullable
  public final String getFirstName() {
    return prefs.getString("first_name", (String)null);
  }

  @Nullable
  public final String getLastName() {
    return prefs.getString("last_name", (String)null);
  }

  @Nullable
  public final Integer getNumber() {
    // contains is checked first because getInt cannot signal absence; without that check an unset
    // number would read as 0. Example: after setNumber(null) the key is gone and this returns
    // null, while after setNumber(0) it returns 0.
    return prefs.contains("number") ? prefs.getInt("number", 0) : null;
  }

  @Nullable
  public final String getPictureUrl() {
    return prefs.getString("picture_url", (String)null);
  }

  @Nullable
  public final String getSignHash() {
    return prefs.getString("sign_hash", (String)null);
  }

  public final boolean isNetworkEnabled() {
    // Defaults to false, so a missing key and a removal through setNetworkEnabled(null) both read
    // as disabled.
    return prefs.getBoolean("network_enabled", false);
  }

  public static final class UserEditor {
    private final SharedPreferences.Editor editor;

    public UserEditor(@NotNull SharedPreferences.Editor editor) {
      Intrinsics.checkNotNullParameter(editor, "editor");
      this.editor = editor;
    }

    public final void clearAll() {
      // Clears every key in this store, not only fields touched by this editor, then applies. The
      // platform performs the clear before any puts queued on the same editor, so those puts still
      // land.
      editor.clear().apply();
    }

    public final void applyChanges() {
      editor.apply();
    }

    @NotNull
    public final UserPrefs.UserEditor setCenterOfInterest(@Nullable Set<String> centerOfInterest) {
      // A null set removes the key, so getCenterOfInterest returns null again.
      editor.putStringSet("center_of_interest", centerOfInterest);
      return this;
    }

    @NotNull
    public final UserPrefs.UserEditor setCulture(@Nullable String culture) {
      editor.putString("culture", culture);
      return this;
    }

    @NotNull
    public final UserPrefs.UserEditor setEmail(@Nullable String email) {
      editor.putString("email", email);
      return this;
    }

    @NotNull
    public final UserPrefs.UserEditor setFirstName(@Nullable String firstName) {
      editor.putString("first_name", firstName);
      return this;
    }

    @NotNull
    public final UserPrefs.UserEditor setLastName(@Nullable String lastName) {
      editor.putString("last_name", lastName);
      return this;
    }

    @NotNull
    public final UserPrefs.UserEditor setNetworkEnabled(@Nullable Boolean networkEnabled) {
      // Null removes the key instead of storing a value, so isNetworkEnabled falls back to false.
      if (networkEnabled != null) {
        editor.putBoolean("network_enabled", networkEnabled);
      } else {
        editor.remove("network_enabled");
      }

      return this;
    }

    @NotNull
    public final UserPrefs.UserEditor setNumber(@Nullable Integer number) {
      // Null removes the key, so getNumber's contains check reports absence and returns null.
      if (number != null) {
        editor.putInt("number", number);
      } else {
        editor.remove("number");
      }

      return this;
    }

    @NotNull
    public final UserPrefs.UserEditor setPictureUrl(@Nullable String pictureUrl) {
      editor.putString("picture_url", pictureUrl);
      return this;
    }

    @NotNull
    public final UserPrefs.UserEditor setSignHash(@Nullable String signHash) {
      editor.putString("sign_hash", signHash);
      return this;
    }
  } // end of UserEditor

  public static final class Companion {
    private Companion() {
    }
  }
}
