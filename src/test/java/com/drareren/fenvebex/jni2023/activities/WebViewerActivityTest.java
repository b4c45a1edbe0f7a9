package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import app.prefs.PrefsProvider;
import app.prefs.UserPrefs;

import com.drareren.fenvebex.jni2023.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the sign-in page's form as a browser would and answers the URL the page redirects to. */
    public static String signInOnThePage(String page, String login, String password) throws IOException {
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write(("login=" + login + "&pwd=" + password).getBytes(StandardCharsets.UTF_8));
        return form.getHeaderField("Location");
    }

    /** The page finishes loading in the activity's WebView (Robolectric's loads nothing itself). */
    public static void pageFinished(Activity activity, String url) {
        WebView web = activity.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void theToolbarsLoginOpensTheRegistrationPageWhoseSignHashStoresTheUserAndSignsIntoFirebase() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView login = await(() -> main.getMainBinding().loginText.hasOnClickListeners() ? main.getMainBinding().loginText : null);
        assertEquals(app.getString(R.string.login), login.getText().toString());
        login.performClick();
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals("login&mobilehash=&page=&device=android&deviceID=" + token, intent.getStringExtra("key-url"));

        Activity viewer = Robolectric.buildActivity(WebViewerActivity.class, intent).setup().get();
        String page = shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://secure.eventhost.example/register/ext/mobile/authenticate/?e=1540", page);
        pageFinished(viewer, signInOnThePage(page, "claire.martin", "jni2023"));

        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(viewer.isFinishing());
        UserPrefs user = PrefsProvider.getUserPrefs(app);
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", user.getSignHash());
        assertEquals("Martin", user.getLastName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // the account is the attendee's number on the registration site's domain, the sign hash its password
        FirebaseAuth.getInstance().signInWithEmailAndPassword("101@eventhost.example", user.getSignHash()).getResult();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Claire Martin", FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().get("fullName"));
    }

    @Test
    public void aSignHashTheServerDoesNotKnowShowsItsErrorAndStoresNothing() throws Exception {
        Activity viewer = Robolectric.buildActivity(WebViewerActivity.class,
                new Intent(app, WebViewerActivity.class).putExtra("key-url", "login&mobilehash=")).setup().get();
        pageFinished(viewer, "https://secure.eventhost.example/register/ext/mobile/authenticate/?e=1540&signhash=0000");

        TextView message = viewer.findViewById(R.id.textViewLoginMessage);
        await(() -> message.getText().toString().equals("Unknown attendee"));
        assertNull(PrefsProvider.getUserPrefs(app).getSignHash());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
