/*
 * Robolectric tests of the signed-in user's document list. The first test signs in, downloads the
 * documents, checks both rows, and checks the model that a tapped row passes on. It then pulls to
 * refresh and waits for the spinner to stop. The second test recreates the screen before any
 * download and shows that a pull alone fills the new list. pull takes the refresh layout as the
 * list's direct parent and calls its private listener, since showing the spinner does not call it.
 */
package com.drareren.fenvebex.jni2023.activities.documents;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkManager;

import api.EventApi;
import api.response.LoginResponse;

import app.event.DocumentModel;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.DocumentActivity;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadDocumentsWorker;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DocumentListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The number and sign hash from the login response are what the documents download needs in
     * the prefs.
     */
    private void signIn() throws Exception {
        LoginResponse user = EventApi.Companion.createApi().login("claire.martin", "jni2023", null).execute().body();
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(user.getNumber()).setSignHash(user.getSignHash()).applyChanges();
    }

    /** A pull on the list, as SwipeRefreshLayout reports it; the refresh layout is the list's parent. */
    private static SwipeRefreshLayout pull(RecyclerView list) throws Exception {
        // This throws ClassCastException if the list is not a direct child of the refresh layout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // The listener sits in a private field and is reached by reflection, so this depends on
        // that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void theUsersDocumentsAreListedAndARowOpensItsDocument() throws Exception {
        signIn();
        DownloadDocumentsWorker.Companion.enqueue(false, true, WorkManager.getInstance(app));
        awaitWork("documents-work");

        Activity activity = Robolectric.buildActivity(DocumentListActivity.class,
                new Intent(app, DocumentListActivity.class).putExtra("key-title", "My documents")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewDocuments);
        // The download yields exactly two documents, and each row is a bare TextView holding a
        // file name.
        await(() -> list.getChildCount() == 2);
        assertEquals("badge-101.pdf", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("programme.pdf", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent document = shadowOf(app).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), document.getComponent().getClassName());
        // The document is passed as a Parcelable extra, whose url is the documents base joined to
        // the file name.
        DocumentModel model = document.getParcelableExtra("key-doc");
        assertEquals("https://secure.eventhost.example/register/ext/documents/programme.pdf", model.getUrl());
        assertEquals("programme.pdf", model.getFileName());

        // a pull downloads them again; the spinner stops once the download has ended
        SwipeRefreshLayout swipe = pull(list);
        // The spinner stops only once the new download has ended, whether it succeeded or not.
        await(() -> !swipe.isRefreshing());
    }

    @Test
    public void afterARotationAPullListsTheDownloadedDocuments() throws Exception {
        signIn();
        ActivityController<DocumentListActivity> controller = Robolectric.buildActivity(DocumentListActivity.class,
                new Intent(app, DocumentListActivity.class).putExtra("key-title", "My documents")).setup();
        // Nothing was downloaded before the recreate, so the two rows can only come from the
        // download started by this pull.
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.recyclerViewDocuments);
        pull(list);
        await(() -> list.getChildCount() == 2);
    }
}
