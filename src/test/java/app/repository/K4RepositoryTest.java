/*
 * Launching the floor plan screen with a title extra must make the app post exactly one "page"
 * record to EventServer. The test checks that record's page name and its deviceID against the
 * current messaging token. The expected page name differs from the title passed in, so the record
 * does not echo the extra.
 */
package app.repository;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.drareren.fenvebex.jni2023.activities.FloorPlanActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class K4RepositoryTest {

    @Test
    public void submitTitleRecordsTheOpenedPageWithTheDevicesToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(FloorPlanActivity.class,
                new Intent(app, FloorPlanActivity.class).putExtra("key-title", "Venue map")).setup();
        // await only returns an answer that is not null, so the lambda yields null until at least
        // one page record has arrived and then returns the whole list.
        List<Map<String, Object>> pages = await(() -> EventServer.posts().records("page").isEmpty() ? null : EventServer.posts().records("page"));
        assertEquals(1, pages.size());
        assertEquals("Floor plan", pages.get(0).get("page"));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), pages.get(0).get("deviceID"));
    }
}
