/*
 * Robolectric tests checking that the base screen shows a "Connected" toast for a local
 * "connectivity" broadcast, ignores other broadcasts, and shows the toast only once after the
 * screen is recreated.
 */
package app.base;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drareren.fenvebex.jni2023.activities.GDPRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void theConnectivityBroadcastShowsConnected() throws Exception {
        Robolectric.buildActivity(GDPRActivity.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.sendBroadcast(new Intent("sync"));
        // Running the queued main-thread work first gives the null check meaning, because any
        // toast caused by "sync" would already be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        broadcasts.sendBroadcast(new Intent("connectivity"));
        // The toast may not be showing yet when sendBroadcast returns, so its text is read through
        // the await helper.
        assertEquals("Connected", await(ShadowToast::getTextOfLatestToast));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aRecreatedScreenShowsConnectedOnce() throws Exception {
        // After recreate exactly one toast is expected, so only the live screen still reacts to
        // the broadcast.
        Robolectric.buildActivity(GDPRActivity.class).setup().recreate();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("connectivity"));
        assertEquals("Connected", await(ShadowToast::getTextOfLatestToast));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
