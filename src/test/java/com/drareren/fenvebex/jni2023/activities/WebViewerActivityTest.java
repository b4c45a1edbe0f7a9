/*
 * Robolectric tests of the web viewer and of the Navigator helpers that open it. The URLs passed
 * on carry mobilehash, a form-encoded page name, device=android and the messaging token. At
 * sign-in, the viewer watches each finished page URL for a signhash. When it finds one, it stores
 * the user, signs into Firebase, writes the users document and opens home. The tests also check
 * where links go: to the viewer, to other apps or to nothing. Robolectric's WebView loads nothing,
 * so the tests call the client's onPageFinished and shouldOverrideUrlLoading directly.
 * signInOnThePage and pageFinished are public so that other tests can reuse them.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contacts.Navigator;
import app.prefs.PrefsProvider;
import app.prefs.UserPrefs;

import com.drareren.fenvebex.jni2023.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewerActivityTest {

    /**
     * Link tests swap "info" in this URL to make a sibling page on the same site.
     */
    private static final String INFO = "https://secure.congress.example/register/ext/page.aspx?e=1540&name=info";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the sign-in page's form as a browser would and answers the URL the page redirects to. */
    public static String signInOnThePage(String page, String login, String password) throws IOException {
        // Redirects are not followed, so the Location header of the reply can be returned. The
        // form body is not URL-encoded, so login and password must contain no reserved characters.
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        // The body is written first. getHeaderField then sends the request and reads the response
        // headers.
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
        // The toolbar's login text only gets its click listener later, so the test polls until the
        // listener is there.
        TextView login = await(() -> main.getMainBinding().loginText.hasOnClickListeners() ? main.getMainBinding().loginText : null);
        assertEquals(app.getString(R.string.login), login.getText().toString());
        login.performClick();
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Before sign-in, the key is the bare "login" with an empty mobilehash and page, and the
        // same messaging token comes last.
        assertEquals("login&mobilehash=&page=&device=android&deviceID=" + token, intent.getStringExtra("key-url"));

        Activity viewer = Robolectric.buildActivity(WebViewerActivity.class, intent).setup().get();
        // The viewer turns "login" into the authentication page and loads that page into its
        // WebView.
        String page = shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://secure.eventhost.example/register/ext/mobile/authenticate/?e=1540", page);
        // The redirect URL returned by the form is reported as a finished page, as if the WebView
        // had followed it.
        pageFinished(viewer, signInOnThePage(page, "claire.martin", "jni2023"));

        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(viewer.isFinishing());
        UserPrefs user = PrefsProvider.getUserPrefs(app);
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", user.getSignHash());
        assertEquals("Martin", user.getLastName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // the account is the attendee's number on the registration site's domain, the sign hash its password
        FirebaseAuth.getInstance().signInWithEmailAndPassword("101@eventhost.example", user.getSignHash()).getResult();
        // The same uid shows that the viewer signed into the account built from those credentials
        // and did not create another one.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        // The users document keyed by that uid receives the attendee's full name.
        assertEquals("Claire Martin", FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().get("fullName"));
    }

    @Test
    public void aSignHashTheServerDoesNotKnowShowsItsErrorAndStoresNothing() throws Exception {
        Activity viewer = Robolectric.buildActivity(WebViewerActivity.class,
                new Intent(app, WebViewerActivity.class).putExtra("key-url", "login&mobilehash=")).setup().get();
        // The server does not know this sign hash. Its error text must appear, and nothing may be
        // stored, signed in or opened.
        pageFinished(viewer, "https://secure.eventhost.example/register/ext/mobile/authenticate/?e=1540&signhash=0000");

        TextView message = viewer.findViewById(R.id.textViewLoginMessage);
        await(() -> message.getText().toString().equals("Unknown attendee"));
        assertNull(PrefsProvider.getUserPrefs(app).getSignHash());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReturningUserOpensHomeOnceAndTheClosedViewerNoLongerFollowsHisContact() throws Exception {
        String signHash = "8f14e45fceea167a5a36dedd4bea2543";
        // The account and its users document exist beforehand, and the session is signed out. The
        // viewer therefore has to sign in again rather than create the account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("101@eventhost.example", signHash).getResult();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();
        DocumentReference contact = FirebaseFirestore.getInstance().collection("users").document(uid);
        contact.set(Map.of("authId", uid, "fullName", "Claire Martin", "isNetworkEnable", true));

        ActivityController<WebViewerActivity> viewer = Robolectric.buildActivity(WebViewerActivity.class,
                new Intent(app, WebViewerActivity.class).putExtra("key-url", "login&mobilehash=")).setup();
        pageFinished(viewer.get(), "https://secure.eventhost.example/register/ext/mobile/authenticate/?e=1540&signhash=" + signHash);
        // The home screen must open exactly once, even though the contact document is also being
        // followed.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(viewer.get().isFinishing());
        // Destroying the viewer must also end its watch on the contact document.
        viewer.destroy();

        // This change comes after the viewer was destroyed, so it must start nothing. Idling runs
        // any callback it would have queued.
        contact.update(Map.of("isNetworkEnable", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String token() throws Exception {
        // The token task may still be pending, so the helper polls until it completes and then
        // returns its result.
        return await(() -> FirebaseMessaging.getInstance().getToken().isComplete() ? FirebaseMessaging.getInstance().getToken().getResult() : null);
    }

    private Intent next() throws Exception {
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPageOpensInTheViewerWithTheUsersParametersAndItsLinksLeaveForOtherApps() throws Exception {
        String token = token();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // no url: nothing opens
        Navigator.openWebViewer(screen, "Practical information", null, "3f2a9c");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        Navigator.openWebViewer(screen, "Practical information", INFO, "3f2a9c");
        Intent intent = next();
        // Here the page name is only form-encoded ("Practical information" becomes
        // "Practical+information"), and the token comes last.
        String url = INFO + "&mobilehash=3f2a9c&page=Practical+information&device=android&deviceID=" + token;
        assertEquals(url, intent.getStringExtra("key-url"));

        WebViewerActivity viewer = Robolectric.buildActivity(WebViewerActivity.class, intent).setup().get();
        WebView web = viewer.findViewById(R.id.webView);
        SwipeRefreshLayout refresh = viewer.findViewById(R.id.swipeRefreshLayout);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The spinner stays on from loadUrl until onPageFinished turns it off.
        assertTrue(refresh.isRefreshing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        assertFalse(refresh.isRefreshing());
        // The viewer's title shows the page name it was given.
        await(() -> "Practical information".equals(viewer.getViewerBinding().title.getText().toString()));

        // a link to another page stays in the viewer; mail and PDF links go to other apps
        assertTrue(client.shouldOverrideUrlLoading(web, request(INFO.replace("info", "sponsors"))));
        assertEquals(INFO.replace("info", "sponsors"), shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, request("mailto:contact@jni2023.example"));
        // A mailto link leaves through an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, next().getAction());
        client.shouldOverrideUrlLoading(web, request("https://secure.eventhost.example/register/ext/documents/badge.pdf"));
        // A PDF opens in the Google Docs viewer, with the PDF's URL percent-encoded as its url
        // parameter.
        assertEquals("https://docs.google.com/viewer?url=https%3A%2F%2Fsecure.eventhost.example%2Fregister%2Fext%2Fdocuments%2Fbadge.pdf",
                next().getDataString());

        // an outside link opens in the browser with the sign hash and the device's token
        Navigator.openUrlAfterToken(screen, INFO, "", "3f2a9c");
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(INFO + "&mobilehash=3f2a9c&"));
        assertTrue(browser.getDataString().endsWith("&device=android&deviceID=" + token));
    }

    @Test
    public void aMalformedIntentLinkOpensNothing() throws Exception {
        WebViewerActivity viewer = Robolectric.buildActivity(WebViewerActivity.class,
                new Intent(app, WebViewerActivity.class).putExtra("key-url", INFO)).setup().get();
        WebView web = viewer.findViewById(R.id.webView);
        // the link lacks its closing ";end"
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("intent://scan/#Intent;scheme=zxing")));
        assertEquals(INFO, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The request is a main-frame GET made by a user gesture and is not a redirect, so only the
     * URL differs between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
