/*
 * Robolectric tests for the session details screen, opened with a "key-session" id after @Before
 * stores the signed-in attendee and runs the session download. The helpers open a session and wait
 * until its date is filled, read a stored Session2, and await the next started activity, the
 * showing dialog and the messaging token. The tests cover the session's fields, its chairs and
 * presentations and the screens they open, and presentations with odd ids. They also cover the
 * gaps between rows, and a favourite, note and rating that reach Realm, the stub server and the
 * upload queue. The rest cover a recreated screen, questions, and the web page URLs the screen
 * builds.
 */
package com.drareren.fenvebex.jni2023.activities.program.details;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.activities.ProgramActivityTest.awaitEquals;
import static com.drareren.fenvebex.jni2023.activities.ProgramActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import app.event.Presentation;
import app.event.Session2;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.AppTestHelper;
import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.FloorPlanActivity;
import com.drareren.fenvebex.jni2023.activities.WebViewerActivity;
import com.drareren.fenvebex.jni2023.activities.abstracts.details.AbstractDetailsActivity;
import com.drareren.fenvebex.jni2023.activities.faculty.details.FacultyDetailsActivity;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadSessionsWorker;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.EntityFlag;
import model.EntityItem;
import model.EntityNote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class ProgramDetailsActivityTest {

    static final String SIGN_HASH = "8f14e45fceea167a5a36dedd4bea2543";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Claire Martin (attendees.json), signed in as the login screen stores her; the sessions downloaded. */
    @Before
    public void signedInWithTheProgramme() throws Exception {
        // Number 101 is what the server receives as "attendee", and the stored name is what lets
        // this attendee be matched as a chair of session 1.
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(101).setFirstName("Claire").setLastName("Martin")
                .setSignHash(SIGN_HASH).applyChanges();
        // Runs before every test, so each test starts with the downloaded sessions.
        DownloadSessionsWorker.Companion.enqueue(false, false, WorkManager.getInstance(app));
        AppTestHelper.awaitWork("session-work");
    }

    private ProgramDetailsActivity open(String session) throws Exception {
        Intent intent = new Intent(app, ProgramDetailsActivity.class).putExtra("key-session", session);
        ProgramDetailsActivity activity = Robolectric.buildActivity(ProgramDetailsActivity.class, intent).setup().get();
        // A non-empty date is taken as the sign that the session has been loaded into the screen.
        awaitEquals(true, () -> ((TextView) activity.findViewById(R.id.textViewDate)).length() > 0);
        return activity;
    }

    private static String text(ProgramDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent next() throws Exception {
        // Each call takes one started intent off the queue, so every click that starts something
        // is read by exactly one next(); the last test checks none is left over.
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    private static Session2 stored(String id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Looks the session up by its id; findFirst gives null when no row matches.
            return realm.where(Session2.class).equalTo("id", id).findFirst();
        }
    }

    /** The messaging token, the app's deviceID. */
    private static String token() throws Exception {
        return await(() -> {
            // getToken returns a Task; the poll returns null until it completes, then its result,
            // which the tests compare with the deviceID the screen sends.
            Task<String> token = FirebaseMessaging.getInstance().getToken();
            return token.isComplete() ? token.getResult() : null;
        });
    }

    private static Dialog dialog() throws Exception {
        // Only a dialog that is still showing is returned, so a dismissed earlier dialog is never
        // picked up.
        return await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    @Test
    public void detailsWithItsChairsAndPresentationsAndTheirLinks() throws Exception {
        ProgramDetailsActivity activity = open("3");
        assertEquals("15 June 2023", ((TextView) activity.findViewById(R.id.textViewDate)).getText().toString());
        assertEquals("09h00 - 10h30", ((TextView) activity.findViewById(R.id.textViewTime)).getText().toString());
        assertEquals("Antimicrobial resistance, Vaccination", ((TextView) activity.findViewById(R.id.textViewSessionTag)).getText().toString());
        for (int id : new int[] {R.id.textViewTitle, R.id.textViewSessionDescription, R.id.textViewRoom, R.id.textViewDetails}) {
            // isShown also requires every ancestor to be visible, so this checks that the whole
            // section is on screen.
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(List.of("Free communications", "Oral communications", "Amphitheatre A", "Selected oral communications."),
                List.of(text(activity, R.id.textViewTitle), text(activity, R.id.textViewSessionDescription),
                        text(activity, R.id.textViewRoom), text(activity, R.id.textViewDetails)));
        // Tapping the room opens the floor plan with the room's coordinates passed as strings.
        activity.findViewById(R.id.textViewRoom).performClick();
        Intent room = next();
        assertEquals(FloorPlanActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(List.of("260", "180"), List.of(room.getStringExtra("key-location-x"), room.getStringExtra("key-location-y")));

        RecyclerView chairs = activity.findViewById(R.id.recyclerViewChairmen);
        // The chairs are listed in this order; texts reads the given text view from each row.
        awaitEquals(List.of("Claire Martin", "Pierre Dubois"), () -> texts(chairs, R.id.textViewFullName));
        RecyclerView presentations = activity.findViewById(R.id.recyclerViewPresentation);
        awaitEquals(List.of("O-01 Carbapenemase-producing Enterobacterales in intensive care units, 2019-2022",
                "O-02 Uptake of the autumn COVID-19 booster among hospital staff",
                "O-03 Seven-day antibiotic courses for uncomplicated pyelonephritis"), () -> texts(presentations, R.id.textViewTitle));
        // Each presenter reads as name followed by city and country in brackets; one speaker gives
        // two presentations and is listed twice.
        awaitEquals(List.of("Pierre Dubois (Paris, France)", "Amina Benali (Marseille, France)", "Amina Benali (Marseille, France)"),
                () -> texts(presentations, R.id.textViewFullNamePresentation));

        // The second chair opens the faculty screen for speaker "102".
        chairs.getChildAt(1).performClick();
        Intent speaker = next();
        assertEquals(FacultyDetailsActivity.class.getName(), speaker.getComponent().getClassName());
        assertEquals("102", speaker.getStringExtra("key-faculty"));
        // an abstract button only for a presentation whose abstract is stored (by the abstracts download)
        assertFalse(presentations.getChildAt(0).findViewById(R.id.buttonAbstract).isShown());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Stores an abstract with id 1 and code "O-01"; the session is then reopened so its
            // list is built with the stored row.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new Presentation(1, "O-01", null, null, null, null, null,
                    "Carbapenemase-producing Enterobacterales", null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, 0, true, null, 0)));
        }
        RecyclerView reloaded = open("3").findViewById(R.id.recyclerViewPresentation);
        // Waits until all three rows exist before taking the first row's abstract button.
        View abstractButton = await(() -> reloaded.getChildCount() == 3 ? reloaded.getChildAt(0).findViewById(R.id.buttonAbstract) : null);
        assertTrue(abstractButton.isShown());
        abstractButton.performClick();
        Intent abstractDetails = next();
        assertEquals(AbstractDetailsActivity.class.getName(), abstractDetails.getComponent().getClassName());
        // The abstract screen is opened with the stored id "1".
        assertEquals("1", abstractDetails.getStringExtra("key-abstractId"));
    }

    @Test
    public void presentationsWithoutACodeOrWithATextIdAreListedToo() throws Exception {
        Path interventions = Paths.get("stubs/server/data/interventions.json");
        // Kept so that the finally block restores the served file exactly.
        String served = Files.readString(interventions);
        try {
            // Inserts three presentations at the start of the served array: one in session 1 with
            // no Code, and one with the text id "R-1" and a Code in session 2. The third, in
            // session 2, has no Code and no Speaker; all ids are strings here.
            Files.writeString(interventions, served.replaceFirst("\\[", "[{\"Id\": \"4\", \"SessionId\": \"1\", \"Name\": \"Questions from the floor\"},"
                    + "{\"Id\": \"R-1\", \"SessionId\": \"2\", \"Code\": \"R-01\", \"Name\": \"R-01 Vaccine hesitancy in maternity wards\", \"Speaker\": \"103\"},"
                    + "{\"Id\": \"5\", \"SessionId\": \"2\", \"Name\": \"Discussion\"},"));
            RecyclerView opening = open("1").findViewById(R.id.recyclerViewPresentation);
            // Session 1 then lists only the inserted entry.
            awaitEquals(List.of("Questions from the floor"), () -> texts(opening, R.id.textViewTitle));
            RecyclerView vaccines = open("2").findViewById(R.id.recyclerViewPresentation);
            awaitEquals(List.of("R-01 Vaccine hesitancy in maternity wards", "Discussion"), () -> texts(vaccines, R.id.textViewTitle));
            // The entry without a Speaker shows an empty name.
            assertEquals(List.of("Amina Benali (Marseille, France)", ""), texts(vaccines, R.id.textViewFullNamePresentation));
        } finally {
            Files.writeString(interventions, served);
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void eachPresentationIsSetApartExceptAtTheListsEnds() throws Exception {
        RecyclerView presentations = open("3").findViewById(R.id.recyclerViewPresentation);
        await(() -> presentations.getChildCount() == 3);
        RecyclerView.LayoutManager layout = presentations.getLayoutManager();
        List<Integer> gaps = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            gaps.add(layout.getTopDecorationHeight(presentations.getChildAt(i)));
            gaps.add(layout.getBottomDecorationHeight(presentations.getChildAt(i)));
        }
        // The top and bottom gaps per row are (0,1), (1,1) and (1,0): no gap above the first row
        // or below the last.
        assertEquals(List.of(0, 1, 1, 1, 1, 0), gaps);
    }

    @Test
    public void favouriteNoteAndRatingAreStoredSentAndQueuedForUpload() throws Exception {
        ProgramDetailsActivity activity = open("1");
        View favourite = activity.findViewById(R.id.buttonMyVisits);
        assertFalse(favourite.isActivated());
        favourite.performClick();
        // The button turns activated once the favourite is stored, which happens after the click
        // returns.
        awaitEquals(true, favourite::isActivated);
        // The favourite is also queued for upload as an EntityFlag with the session's id.
        await(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(EntityFlag.class).equalTo("id", "1").findFirst() != null;
            }
        });

        activity.findViewById(R.id.buttonNotes).performClick();
        Dialog note = dialog();
        ((EditText) note.findViewById(R.id.editTextNoteContent)).setText("Ask about the national plan");
        note.findViewById(R.id.buttonEvaluateSave).performClick();
        // The note is kept in the Session2's question value.
        awaitEquals("Ask about the national plan", () -> stored("1").getQuestionValue());
        awaitEquals(true, () -> activity.findViewById(R.id.buttonNotes).isActivated());

        activity.findViewById(R.id.buttonEvaluate).performClick();
        Dialog evaluation = dialog();
        ((RatingBar) evaluation.findViewById(R.id.ratingBarEvaluate)).setRating(4f);
        ((EditText) evaluation.findViewById(R.id.editTextEvaluateComment)).setText("Clear and useful");
        evaluation.findViewById(R.id.buttonEvaluateSave).performClick();
        // The rating goes into the index value and its comment into the notes value; the favourite
        // set earlier is still on.
        awaitEquals(4, () -> stored("1").getIndexValue());
        assertEquals("Clear and useful", stored("1").getNotesValue());
        assertTrue(stored("1").getBookmarked());

        // the server has them, and each is queued for the upload of my visits
        awaitEquals(1, () -> EventServer.posts().records("evaluation").size());
        assertEquals(Map.of("type", "session", "id", "1", "eval", "4", "comments", "Clear and useful", "attendee", "101"),
                EventServer.posts().records("evaluation").get(0));
        try (Realm realm = Realm.getDefaultInstance()) {
            // The note and the rating are queued separately, so both queue rows are awaited before
            // they are read.
            await(() -> realm.where(EntityNote.class).findFirst() != null && realm.where(EntityItem.class).findFirst() != null);
            assertEquals("Ask about the national plan", realm.where(EntityNote.class).equalTo("id", "1").findFirst().getNoteValue());
            assertEquals(4, realm.where(EntityItem.class).equalTo("id", "1").findFirst().getRankValue());
        }

        // taken off again
        favourite.performClick();
        // A second tap removes the favourite from the button and from the stored session.
        awaitEquals(false, favourite::isActivated);
        assertFalse(stored("1").getBookmarked());
    }

    @Test
    public void theFavouriteStillFollowsTheSessionAfterTheScreenTurns() throws Exception {
        ActivityController<ProgramDetailsActivity> controller = Robolectric.buildActivity(ProgramDetailsActivity.class,
                new Intent(app, ProgramDetailsActivity.class).putExtra("key-session", "1")).setup();
        awaitEquals(true, () -> ((TextView) controller.get().findViewById(R.id.textViewDate)).length() > 0);
        // The screen is recreated before the click, which must still reach the new instance's
        // button.
        controller.recreate();
        View favourite = controller.get().findViewById(R.id.buttonMyVisits);
        favourite.performClick();
        awaitEquals(true, favourite::isActivated);
    }

    @Test
    public void aQuestionOnAPresentationIsSentUnlessEmpty() throws Exception {
        ProgramDetailsActivity activity = open("3");
        RecyclerView presentations = activity.findViewById(R.id.recyclerViewPresentation);
        await(() -> presentations.getChildCount() == 3);
        // The second row is presentation O-02, which the sent question must name.
        presentations.getChildAt(1).findViewById(R.id.buttonAskQuestion).performClick();
        Dialog ask = dialog();
        ask.findViewById(R.id.buttonSendQuestion).performClick();
        // The looper is run, then after a 500 ms pause run again, so that a send started by the
        // click would have finished before the test checks that nothing was posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ask.isShowing());
        assertTrue(EventServer.posts().records("question").isEmpty());
        EditText question = ask.findViewById(R.id.editTextQuestion);
        // The empty field gets an error message, and the dialog stays open.
        assertEquals("This field is required.", String.valueOf(question.getError()));

        question.setText("Was the booster offered on site?");
        ask.findViewById(R.id.buttonSendQuestion).performClick();
        // A successful send shows a toast, closes the dialog and clears the error.
        awaitEquals("Success sent", () -> ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isShowing());
        assertNull(question.getError());
        List<Map<String, Object>> questions = EventServer.posts().records("question");
        assertEquals(1, questions.size());
        assertEquals("O-02", questions.get(0).get("intervention"));
        assertEquals("Was the booster offered on site?", questions.get(0).get("question"));
        // The question is sent with the messaging token as its deviceID.
        assertEquals(token(), questions.get(0).get("deviceID"));
    }

    @Test
    public void theSessionsWebPagesOpenWithTheUrlsTheScreenBuilds() throws Exception {
        // The token is fetched once and reused in every expected URL.
        String token = token();
        ProgramDetailsActivity opening = open("1");
        // Claire chairs the opening lecture: the moderator page is hers
        awaitEquals(true, () -> opening.findViewById(R.id.containerModerator).isShown());
        opening.findViewById(R.id.buttonModerator).performClick();
        Intent moderator = next();
        assertEquals(WebViewerActivity.class.getName(), moderator.getComponent().getClassName());
        // The moderator URL carries the sign hash, the session, the page name, the device type and
        // the token.
        assertEquals("https://secure.congress.example/register/ext/chairman.aspx?e=1540&top=0&menu=0&mobilehash=" + SIGN_HASH
                + "&session=1&page=Moderator&device=android&deviceID=" + token, moderator.getStringExtra("key-url"));
        opening.findViewById(R.id.buttonInteract).performClick();
        // The interact URL is expected with an empty mobilehash and the page name encoded with "+"
        // for spaces.
        assertEquals("https://secure.congress.example/register/ext/page.aspx?e=1540&name=live&session=1&mobilehash=&page=Ask+the+speaker"
                + "&device=android&deviceID=" + token, next().getStringExtra("key-url"));
        opening.findViewById(R.id.imageBanner).performClick();
        Intent banner = next();
        // The banner opens its page through ACTION_VIEW instead of the in-app web viewer.
        assertEquals(Intent.ACTION_VIEW, banner.getAction());
        assertEquals("https://secure.congress.example/register/ext/page.aspx?e=1540&name=sponsors", banner.getDataString());

        // the vaccines session is chaired by another: no moderator page; its poll and virtual platform
        ProgramDetailsActivity vaccines = open("2");
        RecyclerView chairs = vaccines.findViewById(R.id.recyclerViewChairmen);
        awaitEquals(List.of("Pierre Dubois"), () -> texts(chairs, R.id.textViewFullName));
        // Session 2 is chaired by someone else, so its moderator section stays hidden.
        assertFalse(vaccines.findViewById(R.id.containerModerator).isShown());
        vaccines.findViewById(R.id.buttonSurvey).performClick();
        assertEquals("https://secure.congress.example/register/ext/page.aspx?e=1540&name=poll&session=2&mobilehash=" + SIGN_HASH
                + "&session=2&page=Sondage&device=android&deviceID=" + token, next().getStringExtra("key-url"));
        vaccines.findViewById(R.id.buttonVirtualPlatform).performClick();
        assertEquals("https://secure.congress.example/register/ext/page.aspx?e=1540&name=virtual&session=2&mobilehash=" + SIGN_HASH
                + "&page=Virtual+platform&device=android&deviceID=" + token, next().getStringExtra("key-url"));
        // Every activity the clicks started has been read, and nothing else was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
