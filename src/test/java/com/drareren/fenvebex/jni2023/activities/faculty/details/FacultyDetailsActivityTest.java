/*
 * Robolectric tests for the faculty details screen. Each test fills the local database by running
 * the session and faculty download workers, then opens the screen for faculty "103". The first
 * test checks the details and the linked session row. It then checks that the bookmark, note and
 * rating reach both the stub server and Realm, and that the session row opens the session screen.
 * signIn must run before any action that needs the attendee's number and sign hash, and myVisits
 * reads back what the server holds for that hash. The second test checks that the bookmark still
 * works on a recreated activity.
 */
package com.drareren.fenvebex.jni2023.activities.faculty.details;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View.MeasureSpec;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import api.EventApi;
import app.event.Speaker;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.program.details.ProgramDetailsActivity;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadFacultiesWorker;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadSessionsWorker;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.util.Map;

import model.EntityFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class FacultyDetailsActivityTest {

    /**
     * The sign hash stored for the attendee and also passed to getMyVisits; the two must be equal
     * for myVisits to read the records the screen sends.
     */
    public static final String SIGN_HASH = "8f14e45fceea167a5a36dedd4bea2543";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs Claire Martin (attendees.json) in, the way LoginActivity stores her profile. */
    public static void signIn(Application app) {
        // Number 101 is what the server later receives as "attendee" in the evaluation post.
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(101).setFirstName("Claire").setLastName("Martin")
                .setSignHash(SIGN_HASH).applyChanges();
    }

    /** What the server's file=myvisits lists of the signed-in attendee, as the app reads it. */
    public static String myVisits(String list) throws Exception {
        // Turns the API body into a Gson tree so one list can be picked by its key and matched as
        // raw JSON text; an unknown key gives null there, and toString then throws
        // NullPointerException.
        JsonObject visits = new com.google.gson.Gson().toJsonTree(
                EventApi.Companion.createApi().getMyVisits(SIGN_HASH).execute().body()).getAsJsonObject();
        return visits.get(list).toString();
    }

    @Test
    public void detailsAndSessionsAreShownAndTheMarksAreSentToTheServer() throws Exception {
        // The attendee must be stored before the clicks below, since the bookmark, note and rating
        // are sent with this attendee's number and sign hash.
        signIn(app);
        WorkManager workManager = WorkManager.getInstance(app);
        // Both downloads are queued before either is awaited; awaitWork then waits on the unique
        // work names "session-work" and "faculty-work".
        DownloadSessionsWorker.Companion.enqueue(true, true, workManager);
        DownloadFacultiesWorker.Companion.enqueue(true, true, workManager);
        awaitWork("session-work");
        awaitWork("faculty-work");

        Activity activity = Robolectric.buildActivity(FacultyDetailsActivity.class,
                new Intent(app, FacultyDetailsActivity.class).putExtra("key-faculty", "103")).setup().get();
        TextView title = activity.findViewById(R.id.textViewTitle);
        // The title is filled after the activity starts, so the test polls until it shows the
        // expected name.
        await(() -> "Benali, Amina".equals(title.getText().toString()));
        assertTrue(((TextView) activity.findViewById(R.id.textViewShortBio)).getText().toString().startsWith("Microbiologist"));
        RecyclerView sessions = activity.findViewById(R.id.recyclerViewProgram);
        TextView session = await(() -> {
            // The list is measured (1080 wide exactly, up to 1920 high) and laid out by hand on
            // each poll so its adapter rows become child views. The lambda returns null until
            // exactly one row exists, which keeps await polling.
            sessions.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
            sessions.layout(0, 0, 1080, sessions.getMeasuredHeight());
            return sessions.getChildCount() == 1 ? (TextView) sessions.getChildAt(0).findViewById(R.id.textViewTitle) : null;
        });
        assertEquals("Free communications", session.getText().toString());

        activity.findViewById(R.id.buttonMyVisits).performClick();
        // The bookmark counts as sent once the server's "Faculties" list contains this faculty's
        // id.
        await(() -> myVisits("Faculties").contains("\"Id\":103"));
        activity.findViewById(R.id.buttonNotes).performClick();
        // getLatestDialog returns the note dialog that the click just showed.
        Dialog note = ShadowDialog.getLatestDialog();
        ((TextView) note.findViewById(R.id.editTextNoteContent)).setText("Slides on the booster study");
        // The note dialog's save button shares the id buttonEvaluateSave with the rating dialog's.
        note.findViewById(R.id.buttonEvaluateSave).performClick();
        await(() -> myVisits("Faculties").contains("Slides on the booster study"));
        activity.findViewById(R.id.buttonEvaluate).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBarEvaluate)).setRating(4);
        ((TextView) rating.findViewById(R.id.editTextEvaluateComment)).setText("Clear");
        rating.findViewById(R.id.buttonEvaluateSave).performClick();
        // Polls the stub server's recorded posts until an evaluation arrives, then takes the first
        // one.
        Map<String, Object> evaluation = await(() -> EventServer.posts().records("evaluation").isEmpty() ? null
                : EventServer.posts().records("evaluation").get(0));
        // Every value is compared as a string: eval "4" comes from the rating bar and attendee
        // "101" from signIn.
        assertEquals(Map.of("type", "faculty", "id", "103", "eval", "4", "comments", "Clear", "attendee", "101"), evaluation);

        try (Realm realm = Realm.getDefaultInstance()) {
            Speaker amina = realm.where(Speaker.class).equalTo("num", "103").findFirst();
            assertTrue(amina.isActive());
            assertEquals("Slides on the booster study", amina.getNote());
            // The rating is stored in the Speaker's position field.
            assertEquals(4, amina.getPosition());
            // The EntityFlag may be written after the other fields, so it is awaited; its entity
            // value marks it as a faculty.
            assertEquals("faculty", await(() -> realm.where(EntityFlag.class).findFirst()).getEntityValue());
        }
        assertTrue(activity.findViewById(R.id.buttonMyVisits).isActivated());

        // Clicking the session row must start the session screen with "key-session" "3".
        sessions.getChildAt(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgramDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("key-session"));
    }

    @Test
    public void afterARotationTheBookmarkStillShows() throws Exception {
        // Only faculties are downloaded here, and no attendee is signed in.
        DownloadFacultiesWorker.Companion.enqueue(true, true, WorkManager.getInstance(app));
        awaitWork("faculty-work");
        ActivityController<FacultyDetailsActivity> controller = Robolectric.buildActivity(FacultyDetailsActivity.class,
                new Intent(app, FacultyDetailsActivity.class).putExtra("key-faculty", "103")).setup();
        await(() -> "Benali, Amina".equals(((TextView) controller.get().findViewById(R.id.textViewTitle)).getText().toString()));
        // recreate simulates a configuration change, so the click below lands on a new activity
        // instance, which must still activate the button.
        controller.recreate();
        Activity activity = controller.get();
        activity.findViewById(R.id.buttonMyVisits).performClick();
        await(() -> activity.findViewById(R.id.buttonMyVisits).isActivated());
    }
}
