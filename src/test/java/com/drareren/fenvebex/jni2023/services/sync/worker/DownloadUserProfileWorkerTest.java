/*
 * Runs the profile download through WorkManager and checks both outcomes: with a sign hash in the
 * user prefs the profile fills the prefs and a UserProfile row with number 101, and without one
 * the work fails and neither store gets anything. download enqueues the worker and returns the
 * state of the "download-profile-work" run that awaitWork gives back.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.UserProfile;
import app.prefs.PrefsProvider;
import app.prefs.UserPrefs;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadUserProfileWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private WorkInfo.State download() throws Exception {
        DownloadUserProfileWorker.Companion.enqueue(WorkManager.getInstance(app));
        return awaitWork("download-profile-work").getState();
    }

    @Test
    public void theSignedInUsersProfileFromTheIdentityEndpointGoesIntoThePrefsAndRealm() throws Exception {
        UserPrefs user = PrefsProvider.getUserPrefs(app);
        // The sign hash must be set before the download; the other test leaves it unset to get the
        // failure.
        user.beginEdit().setSignHash("8f14e45fceea167a5a36dedd4bea2543").applyChanges();

        assertEquals(WorkInfo.State.SUCCEEDED, download());
        assertEquals("Claire", user.getFirstName());
        assertEquals("claire.martin@mail.example", user.getEmail());
        // getNumber gives an Integer, so the expected value is boxed as well and the two are
        // compared with equals.
        assertEquals(Integer.valueOf(101), user.getNumber());
        assertTrue(user.getCenterOfInterest().contains("Antimicrobial resistance"));
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = realm.where(UserProfile.class).equalTo("number", 101).findFirst();
            // k, f1 and D are only checked against the values the endpoint returns for this
            // profile.
            assertEquals("Martin", profile.k());
            assertEquals("fr-FR", profile.f1());
            assertEquals(2, profile.D().size());
        }
    }

    @Test
    public void withoutASignHashTheWorkFailsAndNothingIsStored() throws Exception {
        // No sign hash is set in this test, so the prefs hold none when the work runs.
        assertEquals(WorkInfo.State.FAILED, download());
        assertNull(PrefsProvider.getUserPrefs(app).getFirstName());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(realm.where(UserProfile.class).findFirst());
        }
    }
}
