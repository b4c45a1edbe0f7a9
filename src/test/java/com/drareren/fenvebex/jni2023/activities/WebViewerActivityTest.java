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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contacts.Navigator;

import com.drareren.fenvebex.jni2023.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewerActivityTest {

    private static final String INFO = "https://secure.congress.example/register/ext/page.aspx?e=1540&name=info";

    private final Application app = RuntimeEnvironment.getApplication();

    private static String token() throws Exception {
        return await(() -> FirebaseMessaging.getInstance().getToken().isComplete() ? FirebaseMessaging.getInstance().getToken().getResult() : null);
    }

    private Intent next() throws Exception {
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPageOpensInTheViewerWithTheUsersParametersAndItsLinksLeaveForOtherApps() throws Exception {
        String token = token();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openWebViewer(screen, "Practical information", INFO, "3f2a9c");
        Intent intent = next();
        String url = INFO + "&mobilehash=3f2a9c&page=Practical+information&device=android&deviceID=" + token;
        assertEquals(url, intent.getStringExtra("key-url"));

        WebViewerActivity viewer = Robolectric.buildActivity(WebViewerActivity.class, intent).setup().get();
        WebView web = viewer.findViewById(R.id.webView);
        SwipeRefreshLayout refresh = viewer.findViewById(R.id.swipeRefreshLayout);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(refresh.isRefreshing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        assertFalse(refresh.isRefreshing());
        await(() -> "Practical information".equals(viewer.getViewerBinding().title.getText().toString()));

        // a link to another page stays in the viewer; mail and PDF links go to other apps
        assertTrue(client.shouldOverrideUrlLoading(web, request(INFO.replace("info", "sponsors"))));
        assertEquals(INFO.replace("info", "sponsors"), shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, request("mailto:contact@jni2023.example"));
        assertEquals(Intent.ACTION_SENDTO, next().getAction());
        client.shouldOverrideUrlLoading(web, request("https://secure.eventhost.example/register/ext/documents/badge.pdf"));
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
    public void withoutAUrlNothingOpensAndOnlyHttpsPagesAreShown() throws Exception {
        token();
        Navigator.openWebViewer(Robolectric.buildActivity(Activity.class).setup().get(), "Practical information", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // anything but an https address is the sign-in page
        Intent plain = new Intent(app, WebViewerActivity.class).putExtra("key-url", INFO.replace("https:", "http:"));
        WebViewerActivity viewer = Robolectric.buildActivity(WebViewerActivity.class, plain).setup().get();
        assertEquals("https://secure.eventhost.example/register/ext/mobile/authenticate/?e=1540",
                shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
    }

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
