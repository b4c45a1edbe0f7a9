/*
 * Stores per-data-set sync timestamps and "needs update" flags in a private SharedPreferences file
 * named from the package name plus ".update_reference". Readers use the getters. Writers call
 * beginEdit, chain UpdateEditor setters, then call applyEdits to persist the batch. Absent flags
 * read as true, so a fresh store reports every readable data set as needing update until a setter
 * stores false. Each timestamp setter compares the new value with the one already saved and writes
 * the resulting flag in the same batch.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdatePrefs {

  public static final Companion Companion = new Companion();

  /**
   * Backing store shared with every UpdateEditor made by beginEdit; editors read it to compare
   * timestamps but write only through their own Editor.
   */
  private final SharedPreferences prefs;

  public UpdatePrefs(@NotNull Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + ".update_reference", Context.MODE_PRIVATE);
    Intrinsics.checkNotNullExpressionValue(pref, "context.getSharedPrefere…xt.MODE_PRIVATE\n        )");
    prefs = pref;
  }

  @NotNull
  public final UpdateEditor beginEdit() {
    // Each call wraps a newly created Editor, so separate batches do not see each other's pending
    // writes until applyEdits runs.
    SharedPreferences.Editor editor = prefs.edit();
    Intrinsics.checkNotNullExpressionValue(editor, "pref.edit()");
    return new UpdateEditor(this, editor);
  }

  @NotNull
  public final String getAbstractsLastTimestamp() {
    // Unlike the other timestamp getters, this one does not return null for a missing key; it
    // returns the fixed default string. Storing null through setAbstractsLastTimestamp removes the
    // key and brings the default back.
    return prefs.getString("abstracts_last_timestamp", "202303241700");
  }

  @Nullable
  public final String getAbstractsTimestamp() {
    // Null when no timestamp has been stored; setAbstractsTimestamp treats that as needing update.
    return prefs.getString("abstracts_timestamp", (String)null);
  }

  @Nullable
  public final String getBeaconsTimestamp() {
    return prefs.getString("beacons_timestamp", (String)null);
  }

  @Nullable
  public final String getChairmenTimestamp() {
    return prefs.getString("chairmen_timestamp", (String)null);
  }

  @Nullable
  public final String getBravanoTimestamp() {
    return prefs.getString("bravano_timestamp", (String)null);
  }

  @Nullable
  public final String getFacultiesTimestamp() {
    return prefs.getString("faculties_timestamp", (String)null);
  }

  @Nullable
  public final String getHomeTimestamp() {
    return prefs.getString("home_timestamp", (String)null);
  }

  @Nullable
  public final String getInterventionsTimestamp() {
    return prefs.getString("interventions_timestamp", (String)null);
  }

  @Nullable
  public final String getSecondSplashTimestamp() {
    return prefs.getString("secondSplash_timestamp", (String)null);
  }

  @Nullable
  public final String getSessionsTimestamp() {
    return prefs.getString("sessions_timestamp", (String)null);
  }

  @Nullable
  public final String getSpeakersTimestamp() {
    return prefs.getString("speakers_timestamp", (String)null);
  }

  /**
   * Defaults to true, so a missing key counts as needing update; every other is...NeedUpdate
   * getter here uses the same default.
   */
  public final boolean isAbstractsNeedUpdate() {
    return prefs.getBoolean("is_abstracts_need_update", true);
  }

  public final boolean isBeaconsNeedUpdate() {
    return prefs.getBoolean("is_beacons_need_update", true);
  }

  public final boolean isAbstractRevisionOutdated() {
    // Outdated means the stored revision is below 4. With no stored value, the default 0 makes
    // this true. Example: a stored 3 gives 4 > 3, which is outdated; storing 4 or more through
    // setAbstractRevisionNumber makes it false.
    return 4 > prefs.getInt("abstractRevisionNumber", 0);
  }

  public final boolean isBravanoNeedUpdate() {
    return prefs.getBoolean("is_bravano_need_update", true);
  }

  public final boolean isFacultiesNeedUpdate() {
    return prefs.getBoolean("is_faculties_need_update", true);
  }

  public final boolean isHomeNeedUpdate() {
    return prefs.getBoolean("is_home_need_update", true);
  }

  public final boolean isInterventionsNeedUpdate() {
    return prefs.getBoolean("is_interventions_need_update", true);
  }

  public final boolean isSessionsNeedUpdate() {
    return prefs.getBoolean("is_sessions_need_update", true);
  }

  // Each timestamp setter also flags its data set for update when the stored
  // or the new timestamp is empty, or when the two differ.
  public static final class UpdateEditor {
    /**
     * Pending writes; nothing reaches the store until applyEdits.
     */
    private final SharedPreferences.Editor editor;
    /**
     * Used only to read the committed timestamps that the setters compare against.
     */
    private final UpdatePrefs pref;

    public UpdateEditor(@NotNull UpdatePrefs pref, @NotNull SharedPreferences.Editor editor) {
      Intrinsics.checkNotNullParameter(pref, "pref");
      Intrinsics.checkNotNullParameter(editor, "editor");
      this.pref = pref;
      this.editor = editor;
    }

    public final void applyEdits() {
      // apply updates the in-memory values at once and writes to disk in the background, without
      // returning a result; a batch that is never applied is lost.
      editor.apply();
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setAbstractRevisionNumber(int abstractRevisionNumber) {
      // Only the number is stored; isAbstractRevisionOutdated derives its answer from it on each
      // read.
      editor.putInt("abstractRevisionNumber", abstractRevisionNumber);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setAbstractsLastTimestamp(String abstractsLastTimestamp) {
      // Plain write that leaves every flag untouched.
      editor.putString("abstracts_last_timestamp", abstractsLastTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setAbstractsNeedUpdate(boolean isAbstractsNeedUpdate) {
      // Within one batch the last put for a key wins, so this overrides a flag queued by an
      // earlier setAbstractsTimestamp call, and a later setAbstractsTimestamp call overrides this
      // one.
      editor.putBoolean("is_abstracts_need_update", isAbstractsNeedUpdate);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setSessionsNeedUpdate(boolean isSessionsNeedUpdate) {
      editor.putBoolean("is_sessions_need_update", isSessionsNeedUpdate);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setAbstractsTimestamp(String abstractsTimestamp) {
      // Reads the committed value, not one queued earlier in this batch, so two calls before
      // applyEdits both compare against the stored timestamp.
      CharSequence sequence = this.pref.getAbstractsTimestamp();
      // Example: stored "A" and new "A" gives false; stored "A" and new "B" gives true; stored
      // null with new "A" gives true, as does any null or empty new value.
      boolean abstractsNeedUpdate = sequence == null || sequence.length() == 0 || abstractsTimestamp == null || abstractsTimestamp.length() == 0 || !Intrinsics.areEqual(sequence, abstractsTimestamp);
      // The flag and the timestamp go into the same batch, so after applyEdits readers see both
      // new values together.
      editor.putBoolean("is_abstracts_need_update", abstractsNeedUpdate);
      editor.putString("abstracts_timestamp", abstractsTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setBeaconsTimestamp(String beaconsTimestamp) {
      // Same rule as setAbstractsTimestamp, except that the equality test reads the stored
      // timestamp a second time instead of reusing sequence.
      CharSequence sequence = this.pref.getBeaconsTimestamp();
      boolean beaconsNeedUpdate = sequence == null || sequence.length() == 0 || beaconsTimestamp == null || beaconsTimestamp.length() == 0 || !Intrinsics.areEqual(this.pref.getBeaconsTimestamp(), beaconsTimestamp);
      editor.putBoolean("is_beacons_need_update", beaconsNeedUpdate);
      editor.putString("beacons_timestamp", beaconsTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setChairmenTimestamp(String chairmenTimestamp) {
      CharSequence sequence = this.pref.getChairmenTimestamp();
      boolean chairmenNeedUpdate = sequence == null || sequence.length() == 0 || chairmenTimestamp == null || chairmenTimestamp.length() == 0 || !Intrinsics.areEqual(this.pref.getChairmenTimestamp(), chairmenTimestamp);
      editor.putBoolean("is_chairmen_need_update", chairmenNeedUpdate);
      editor.putString("chairmen_timestamp", chairmenTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setBravanoTimestamp(String bravanoTimestamp) {
      CharSequence sequence = this.pref.getBravanoTimestamp();
      boolean bravanoNeedUpdate = sequence == null || sequence.length() == 0 || bravanoTimestamp == null || bravanoTimestamp.length() == 0 || !Intrinsics.areEqual(this.pref.getBravanoTimestamp(), bravanoTimestamp);
      editor.putBoolean("is_bravano_need_update", bravanoNeedUpdate);
      editor.putString("bravano_timestamp", bravanoTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setFacultiesTimestamp(String facultiesTimestamp) {
      CharSequence sequence = this.pref.getFacultiesTimestamp();
      boolean facultiesNeedUpdate = sequence == null || sequence.length() == 0 || facultiesTimestamp == null || facultiesTimestamp.length() == 0 || !Intrinsics.areEqual(this.pref.getFacultiesTimestamp(), facultiesTimestamp);
      editor.putBoolean("is_faculties_need_update", facultiesNeedUpdate);
      editor.putString("faculties_timestamp", facultiesTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setHomeTimestamp(String homeTimestamp) {
      CharSequence sequence = this.pref.getHomeTimestamp();
      boolean homeNeedUpdate = sequence == null || sequence.length() == 0 || homeTimestamp == null || homeTimestamp.length() == 0 || !Intrinsics.areEqual(this.pref.getHomeTimestamp(), homeTimestamp);
      editor.putBoolean("is_home_need_update", homeNeedUpdate);
      editor.putString("home_timestamp", homeTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setInterventionsTimestamp(String interventionsTimestamp) {
      CharSequence sequence = this.pref.getInterventionsTimestamp();
      boolean interventionsNeedUpdate = sequence == null || sequence.length() == 0 || interventionsTimestamp == null || interventionsTimestamp.length() == 0 || !Intrinsics.areEqual(this.pref.getInterventionsTimestamp(), interventionsTimestamp);
      editor.putBoolean("is_interventions_need_update", interventionsNeedUpdate);
      editor.putString("interventions_timestamp", interventionsTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setSecondSplashTimestamp(String secondSplashTimestamp) {
      CharSequence sequence = this.pref.getSecondSplashTimestamp();
      boolean secondSplashNeedUpdate = sequence == null || sequence.length() == 0 || secondSplashTimestamp == null || secondSplashTimestamp.length() == 0 || !Intrinsics.areEqual(this.pref.getSecondSplashTimestamp(), secondSplashTimestamp);
      editor.putBoolean("is_secondSplash_need_update", secondSplashNeedUpdate);
      editor.putString("secondSplash_timestamp", secondSplashTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setSessionsTimestamp(String sessionsTimestamp) {
      CharSequence sequence = this.pref.getSessionsTimestamp();
      // setSessionsNeedUpdate writes this same key, so within one batch whichever of the two runs
      // last decides the flag.
      boolean sessionsNeedUpdate = sequence == null || sequence.length() == 0 || sessionsTimestamp == null || sessionsTimestamp.length() == 0 || !Intrinsics.areEqual(this.pref.getSessionsTimestamp(), sessionsTimestamp);
      editor.putBoolean("is_sessions_need_update", sessionsNeedUpdate);
      editor.putString("sessions_timestamp", sessionsTimestamp);
      return this;
    }

    @NotNull
    public final UpdatePrefs.UpdateEditor setSpeakersTimestamp(String speakersTimestamp) {
      CharSequence sequence = this.pref.getSpeakersTimestamp();
      boolean speakersNeedUpdate = sequence == null || sequence.length() == 0 || speakersTimestamp == null || speakersTimestamp.length() == 0 || !Intrinsics.areEqual(this.pref.getSpeakersTimestamp(), speakersTimestamp);
      editor.putBoolean("is_speakers_need_update", speakersNeedUpdate);
      editor.putString("speakers_timestamp", speakersTimestamp);
      return this;
    }
  } // end of UpdateEditor

  public static final class Companion {
    /**
     * Private constructor: the only instance is the static Companion field, and the class declares
     * no members.
     */
    private Companion() {
    }
  }
}
