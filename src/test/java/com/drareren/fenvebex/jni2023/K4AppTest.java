/*
 * Checks the application's start under Robolectric. The first onCreate binds Firebase to the app,
 * registers two notification channels and queues a settings download that stores its result in
 * Realm. Later onCreate calls move the legacy shared-preferences store into the current user prefs
 * only once that store holds a sign hash. After the move the legacy store is emptied. Every step
 * works on the one application instance, so the order of the steps matters.
 */
package com.drareren.fenvebex.jni2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkInfo;

import app.event.AppSettings;
import app.prefs.PrefsProvider;
import app.prefs.UserPrefs;

import com.google.firebase.FirebaseApp;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class K4AppTest {

    @Test
    public void onCreateSetsUpTheAppDownloadsTheSettingsAndMigratesOnlySignedInLegacySettings() throws Exception {
        // Robolectric has already run onCreate on this instance before the body starts, so the
        // first checks observe the first start.
        K4App app = (K4App) RuntimeEnvironment.getApplication();
        assertSame(app, FirebaseApp.getInstance().getApplicationContext());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("com.drareren.fenvebex.jni2023.beacons"));
        assertNotNull(notifications.getNotificationChannel("$com.drareren.fenvebex.jni2023.synchronization"));

        // awaitWork blocks until the unique work named settings-work ends; the Realm read below
        // only makes sense after SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, AppTestHelper.awaitWork("settings-work").getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            AppSettings settings = realm.where(AppSettings.class).findFirst();
            assertEquals("#0D47A1", settings.getTopBackgroundColorValue());
            assertEquals("Programme", settings.getMenuValue().get(0).getTitle());
        }

        // a later start over the settings of an earlier version: copied only once they hold a sign hash
        SharedPreferences legacyStore = app.getSharedPreferences("jni2023.shared", Context.MODE_PRIVATE);
        // The legacy store is written through the same UserPrefs type, as an earlier version of
        // the app would have left it.
        UserPrefs legacy = new UserPrefs(legacyStore);
        UserPrefs user = PrefsProvider.getUserPrefs(app);
        legacy.beginEdit().setFirstName("Claire").setNumber(1001).applyChanges();
        // Without a sign hash this start leaves both stores untouched: the current first name
        // stays null and the legacy one remains.
        app.onCreate();
        assertNull(user.getFirstName());
        assertEquals("Claire", legacy.getFirstName());

        legacy.beginEdit().setSignHash("3f2a9c").applyChanges();
        // With the hash present all three values move over (hash, Claire, 1001) and the legacy
        // store ends empty, so a further start finds nothing to copy.
        app.onCreate();
        assertEquals("3f2a9c", user.getSignHash());
        assertEquals("Claire", user.getFirstName());
        assertEquals(Integer.valueOf(1001), user.getNumber());
        assertTrue(legacyStore.getAll().isEmpty());
    }
}
