/*
 * Follows the privacy consent flow from start to finish. Before anything is accepted, the notice
 * is loaded into the WebView, no consent is stored and no screen is started. Accepting stores a
 * non-empty GDPR value, opens MainActivity and finishes the consent screen. Restarting at
 * SplashActivity then passes through SecondSplashActivity straight to MainActivity. next() polls
 * the shadow application for the next started intent, which each call takes off the queue.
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
import android.webkit.WebView;

import app.prefs.AppPreferences;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.splash.SecondSplashActivity;
import com.drareren.fenvebex.jni2023.activities.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GDPRActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() throws Exception {
        // The started intent can come after the click returns, so the test polls instead of
        // reading the queue once.
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void acceptingStoresTheConsentAndOpensHomeSoTheNextStartGoesStraightHome() throws Exception {
        Activity consent = Robolectric.buildActivity(GDPRActivity.class).setup().get();
        WebView notice = consent.findViewById(R.id.privacy_content);
        // The notice text arrives through loadDataWithBaseURL, so the test waits until that call
        // has been made before reading its data.
        await(() -> shadowOf(notice).getLastLoadDataWithBaseURL());
        assertTrue(shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("stores your favourites"));
        // There must be no stored consent and no navigation yet, so the later assertions prove
        // that the click caused them.
        assertNull(AppPreferences.getInstance(app).<String>getValue(AppPreferences.UserField.GDPR));
        assertNull(shadowOf(app).getNextStartedActivity());

        consent.findViewById(R.id.acceptButton).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(consent.isFinishing());
        // Only a non-empty value is checked, and that value is what lets the next start skip the
        // consent screen.
        assertFalse(AppPreferences.getInstance(app).<String>getValue(AppPreferences.UserField.GDPR).isEmpty());

        // The splash is built again in the same application, so it sees the consent stored above.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent second = next();
        assertEquals(SecondSplashActivity.class.getName(), second.getComponent().getClassName());
        // SecondSplashActivity is built with the intent the splash produced, so it gets the same
        // extras.
        Robolectric.buildActivity(SecondSplashActivity.class, second).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
