/*
 * Drives the splash flow under Robolectric with native graphics. The first test lets the splash
 * reach the server. It then checks the background colour, the stored splash id and the bitmap file
 * the splash saved. Next it feeds the intent the splash launched into the second splash, which
 * must show the same colour and image before it moves on to the consent screen. The second test
 * removes the network and seeds the stored splash data, so the next screen depends only on whether
 * a consent value is stored.
 */
package com.drareren.fenvebex.jni2023.activities.splash;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.contacts.BitmapFileStore;
import app.prefs.AppPreferences;

import com.drareren.fenvebex.jni2023.activities.GDPRActivity;
import com.drareren.fenvebex.jni2023.activities.MainActivity;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The first child of the platform content frame is the layout the activity set, and the tests
     * read its background and drawable from it.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The screen the activity opens next. */
    private Intent next() throws Exception {
        // The lambda returns null until some activity has been started, which lets await cover
        // launches that happen after setup has returned.
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashImageFromTheServerIsShownOnTheSecondSplashThenTheConsentScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent second = next();

        assertEquals(SecondSplashActivity.class.getName(), second.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) content(splash).getBackground()).getColor());
        assertEquals("202306010900", AppPreferences.getInstance(app).<String>getValue(AppPreferences.SplashField.SPLASH_ID));
        // The bitmap is read back from the file store under the key the splash saved it with, and
        // its width of 480 shows a decoded image was written.
        Bitmap saved = BitmapFileStore.loadBitmap(new WeakReference<>(app), "file-second-splash");
        assertEquals(480, saved.getWidth());

        // Building the second splash from the captured intent passes it whatever the first splash
        // put there, so the colour and image must survive that hop.
        Activity secondSplash = Robolectric.buildActivity(SecondSplashActivity.class, second).setup().get();
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) content(secondSplash).getBackground()).getColor());
        assertTrue(((BitmapDrawable) ((ImageView) content(secondSplash)).getDrawable()).getBitmap().sameAs(saved));
        assertEquals(GDPRActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withoutTheServerTheStoredConsentDecidesTheNextScreen() throws Exception {
        // With no active network the splash cannot reach the server and must fall back on the
        // splash data seeded just below.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppPreferences pref = AppPreferences.getInstance(app);
        pref.saveSplashData("202305010900", "#2E7D32");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GDPRActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) content(splash).getBackground()).getColor());

        // Once a GDPR value is stored, a fresh splash routes to the main screen instead of the
        // consent screen.
        pref.userPrefs().edit().putString(AppPreferences.UserField.GDPR.get(), "1685610000000").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
