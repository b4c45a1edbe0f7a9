/*
 * Checks that the settings worker overwrites the stored top background colour only when the home
 * timestamp in the update prefs changed or a refresh is forced. Each run first paints the colour
 * "#000000", writes the home timestamp twice, prunes finished work and enqueues the worker, then
 * reads the colour back from Realm.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.AppSettings;
import app.prefs.PrefsProvider;
import app.prefs.UpdatePrefs;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores a colour of our own, flags the home settings as (un)changed, runs the worker and answers the stored colour. */
    private String run(boolean homeChanged, boolean refresh) throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(AppSettings.class).findFirst().setTopBackgroundColor("#000000"));
        }
        UpdatePrefs update = PrefsProvider.getUpdatePrefs(app);
        // Writing the same value first and then the chosen one makes the second write either a
        // change or a repeat; homeChanged true writes a different value.
        update.beginEdit().setHomeTimestamp("5a1e").applyEdits();
        update.beginEdit().setHomeTimestamp(homeChanged ? "5a1f" : "5a1e").applyEdits();
        WorkManager.getInstance(app).pruneWork().getResult().get();
        DownloadSettingsWorker.Companion.enqueue(refresh, true, WorkManager.getInstance(app));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("settings-work").getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(AppSettings.class).findFirst().getTopBackgroundColorValue();
        }
    }

    @Test
    public void settingsAreFetchedOnlyWhenTheIndexChangedOrWhenForced() throws Exception {
        // Lets any "settings-work" already queued finish before the first run paints its own
        // colour.
        awaitWork("settings-work");
        assertEquals("#000000", run(false, false));
        assertEquals("#0D47A1", run(true, false));
        assertEquals("#0D47A1", run(false, true));
    }
}
