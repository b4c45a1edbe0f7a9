/*
 * Robolectric tests of the abstract details screen. Before each test the abstracts download runs
 * to its end. awaitPage reads the HTML that the activity last loaded into its WebView, as
 * Robolectric's shadow records it. The tests check the rendered markup, the favourite and note
 * round trip to the test server, the fallback to a local outbox once the server refuses, and that
 * the buttons keep working after a recreate. Signing in means writing the login response's number
 * and sign hash into the user prefs, and clearing the hash is what makes the server refuse later
 * calls.
 */
package com.drareren.fenvebex.jni2023.activities.abstracts.details;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.work.WorkManager;

import api.EventApi;
import api.response.LoginResponse;

import app.event.Presentation;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadAbstractsWorker;

import io.realm.Realm;

import model.EntityFlag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class AbstractDetailsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This runs before every test, so each test opens an abstract that is already stored locally.
     */
    @Before
    public void downloadAbstracts() throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(DownloadAbstractsWorker.Companion.buildRequest(true, true));
        await(() -> workManager.getWorkInfosByTag("DownloadAbstractsWorker-Tag").get().get(0).getState().isFinished());
    }

    /**
     * setup() takes the activity through create, start and resume, so the page load has begun by
     * the time it returns.
     */
    private Activity open(String id) {
        return Robolectric.buildActivity(AbstractDetailsActivity.class,
                new Intent(app, AbstractDetailsActivity.class).putExtra("key-abstractId", id)).setup().get();
    }

    /** The page once it holds the text. */
    private static String awaitPage(Activity activity, String text) throws Exception {
        return await(() -> {
            // The shadow stays null until the activity calls loadDataWithBaseURL, and only the
            // latest call is kept.
            var page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
            // The supplier gives null until the loaded HTML contains the given text, and then
            // returns the whole page.
            return page != null && page.data.contains(text) ? page.data : null;
        });
    }

    @Test
    public void theAbstractWithItsSectionHeadingsCoAuthorsInTheirOrderTypeAndTheme() throws Exception {
        // "Results" is a section heading of abstract 3, so the wait ends only once its sections
        // have been rendered.
        String page = awaitPage(open("3"), "Results");
        assertTrue(page, page.contains("<span class='number'>O-03</span><span class='title'>Seven-day antibiotic courses"));
        // Co-authors appear in their stored order, each followed by an affiliation superscript.
        assertTrue(page, page.contains("A. Benali <sup>1</sup>, P. Dubois <sup>2</sup>"));
        assertTrue(page, page.contains("<p class='type'>Oral</p><p class='theme'>Antimicrobial resistance</p>"));
        assertTrue(page, page.contains("<p class='name'>Results</p><p class='content'>Cure rates 92% versus 93%.</p>"));

        // Abstract 1 has a figure, and its image src is the file name joined to the image base
        // address.
        page = awaitPage(open("1"), "figure.png");
        assertTrue(page, page.contains("<p class='name'>Introduction</p><p class='content'>Carbapenemase producers"));
        assertTrue(page, page.contains("<p class='content'>Incidence by year</p><img class='center-fit' "
                + "src='https://secure.eventhost.example/register/ext/images/figure.png' />"));
    }

    @Test
    public void favouriteAndNoteGoToTheServerOrWaitInTheOutboxWhenItRefuses() throws Exception {
        // signed in as the app's login stores the user
        LoginResponse user = EventApi.Companion.createApi().login("claire.martin", "jni2023", null).execute().body();
        // These are the same two prefs values that the app's own login writes.
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(user.getNumber()).setSignHash(user.getSignHash()).applyChanges();
        Activity activity = open("1");
        awaitPage(activity, "Introduction");
        activity.findViewById(R.id.favoriteButton).performClick();
        // The server records a favourite under the attendee number, the entity kind and the
        // abstract id.
        await(() -> EventServer.posts().favourite("101", "abstract", 1));
        // The button becomes activated only after the post has gone through.
        await(() -> activity.findViewById(R.id.favoriteButton).isActivated());

        activity.findViewById(R.id.noteButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editTextNoteContent)).setText("Ask about the screening cost");
        dialog.findViewById(R.id.buttonEvaluateSave).performClick();
        await(() -> "Ask about the screening cost".equals(EventServer.posts().note("101", "abstract", 1)));
        // Saving also dismisses the note dialog.
        assertFalse(dialog.isShowing());
        await(() -> activity.findViewById(R.id.noteButton).isActivated());

        // signed out, the server refuses: the favourite taken off waits in the outbox
        PrefsProvider.getUserPrefs(app).beginEdit().setSignHash(null).applyChanges();
        // The second click takes the favourite off, and that removal is the change the server
        // refuses.
        activity.findViewById(R.id.favoriteButton).performClick();
        try (Realm realm = Realm.getDefaultInstance()) {
            // A refused change is kept as an EntityFlag whose id is the abstract's id. It holds
            // the entity kind, and enabledValue false marks the favourite as removed.
            EntityFlag waiting = await(() -> realm.where(EntityFlag.class).equalTo("id", "1").findFirst());
            assertEquals("abstract", waiting.getEntityValue());
            assertFalse(waiting.isEnabledValue());
            Presentation stored = realm.where(Presentation.class).equalTo("id", 1).findFirst();
            // The local row is unflagged even though the server refused, and the note saved
            // earlier is left as it was.
            assertFalse(stored.isFlagged());
            assertEquals("Ask about the screening cost", stored.readSummary());
        }
        // The server still holds the favourite, because the removal never reached it.
        assertTrue(EventServer.posts().favourite("101", "abstract", 1));
    }

    @Test
    public void afterARotationTheFavouriteButtonStillFollowsTheAbstract() throws Exception {
        ActivityController<AbstractDetailsActivity> controller = Robolectric.buildActivity(AbstractDetailsActivity.class,
                new Intent(app, AbstractDetailsActivity.class).putExtra("key-abstractId", "1")).setup();
        awaitPage(controller.get(), "Introduction");
        // recreate destroys the activity and builds a new one, and the page has to be awaited
        // again on the new instance.
        controller.recreate();
        Activity activity = controller.get();
        awaitPage(activity, "Introduction");
        activity.findViewById(R.id.favoriteButton).performClick();
        await(() -> activity.findViewById(R.id.favoriteButton).isActivated());
    }
}
