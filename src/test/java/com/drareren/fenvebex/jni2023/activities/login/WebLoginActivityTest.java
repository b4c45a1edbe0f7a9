/*
 * Robolectric tests for the web login. The first test goes from the phone-code screen's cancel
 * button to the web login and fills the stub page through WebViewerActivityTest helpers. It then
 * checks that the sign hash and name are stored, MainActivity starts, and a Firebase account
 * exists for the attendee number with the sign hash as password. The second test seeds that
 * Firebase account and a Firestore contact, then hands the screen a finished URL that already
 * carries a signhash. It checks that the same uid is reused, that the uid appears among the
 * topics, and that the stored networking switch is kept.
 */
package com.drareren.fenvebex.jni2023.activities.login;

import static app.base.BaseToolbarActivityTest.topics;
import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.activities.WebViewerActivityTest.pageFinished;
import static com.drareren.fenvebex.jni2023.activities.WebViewerActivityTest.signInOnThePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.MainActivity;
import com.drareren.fenvebex.jni2023.activities.VerificationActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cancellingThePhoneCodeOpensTheWebLoginWhoseSignHashStoresTheUserAndSignsIntoFirebase() throws Exception {
        Activity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        verification.findViewById(R.id.cancelButton).performClick();
        // Cancelling must start the web login activity; its intent is reused below to build that
        // activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebLoginActivity.class.getName(), intent.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(WebLoginActivity.class, intent).setup().get();
        // The URL the web view loaded at setup is the page the sign-in helpers are run against.
        String page = shadowOf((WebView) login.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://secure.portal.example/register/ext/mobile/authenticate/?e=1540", page);
        // a wrong password keeps the form: the page reaches no URL with a sign hash
        assertNull(signInOnThePage(page, "claire.martin", "jni2022"));
        // pageFinished passes the screen the URL that a correct sign-in reaches, as the web view
        // would on page load.
        pageFinished(login, signInOnThePage(page, "claire.martin@mail.example", "jni2023"));

        // The login goes on after the page is finished, so the next started activity is awaited
        // rather than read at once.
        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("8fa0e3f347ee9f52275e6d0479401b3f", PrefsProvider.getUserPrefs(app).getSignHash());
        assertEquals("Claire", PrefsProvider.getUserPrefs(app).getFirstName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Signing in again with the number-based email and the sign hash, and getting the same
        // uid, shows the account was created with exactly those credentials.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("101@login.example", "8fa0e3f347ee9f52275e6d0479401b3f").getResult();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void aReturningUserKeepsTheContactStoredForHimAndFollowsItsNetworkingSwitch() throws Exception {
        String signHash = "8fa0e3f347ee9f52275e6d0479401b3f";
        // The account is created first and then signed out, so the login screen has to sign into
        // the existing account instead of creating one.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("101@login.example", signHash).getResult();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();
        // The contact document is keyed by the uid and has networking switched on; the last
        // assertion checks that the login leaves it on.
        FirebaseFirestore.getInstance().collection("users").document(uid)
                .set(Map.of("authId", uid, "fullName", "Claire Martin", "isNetworkEnable", true));

        Activity login = Robolectric.buildActivity(WebLoginActivity.class).setup().get();
        // No intent extras this time: the finished URL carries the signhash query parameter
        // directly.
        pageFinished(login, "https://secure.portal.example/register/ext/mobile/authenticate/?e=1540&signhash=" + signHash);

        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(topics().contains(uid));
        assertEquals(true, FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().get("isNetworkEnable"));
    }
}
