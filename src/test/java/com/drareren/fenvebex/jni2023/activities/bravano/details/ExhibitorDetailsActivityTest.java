/*
 * Robolectric tests of the exhibitor details screen. After a sign-in and the exhibitor download,
 * the first test checks the shown fields and sends a visit mark, a note and a rating to the test
 * server. It then checks the same marks on the local Exhibitor row and opens the stand on the
 * floor plan. The other tests store one hand-built Exhibitor directly in Realm instead of
 * downloading. With that row they check that a percent sign in an address is shown unchanged, and
 * that the visit button still works after a recreate.
 */
package com.drareren.fenvebex.jni2023.activities.bravano.details;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static com.drareren.fenvebex.jni2023.activities.faculty.details.FacultyDetailsActivityTest.myVisits;
import static com.drareren.fenvebex.jni2023.activities.faculty.details.FacultyDetailsActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.work.WorkManager;

import app.event.Exhibitor;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.FloorPlanActivity;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadBravanoWorker;

import io.realm.Realm;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorDetailsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(String id) {
        return Robolectric.buildActivity(ExhibitorDetailsActivity.class,
                new Intent(app, ExhibitorDetailsActivity.class).putExtra("key-exhibitor", id)).setup().get();
    }

    /**
     * This throws ClassCastException if the id does not name a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsAreShownTheMarksAreSentToTheServerAndTheStandOpensOnTheMap() throws Exception {
        signIn(app);
        DownloadBravanoWorker.Companion.enqueue(true, true, WorkManager.getInstance(app));
        awaitWork("exhibitor-work");

        Activity activity = open("1");
        // The fields are filled asynchronously, and the title is the first sign that they are in
        // place.
        await(() -> "Vaxilab".equals(text(activity, R.id.textViewTitle)));
        assertEquals("Gold partner", text(activity, R.id.textViewType));
        assertEquals("contact@vaxilab.example", text(activity, R.id.textViewEmail));
        // The address parts are joined with single spaces.
        assertEquals("12 rue des Sciences 69007 Lyon France", text(activity, R.id.textViewAddress));

        activity.findViewById(R.id.buttonMyVisits).performClick();
        // The trailing comma stops a different id that merely starts with 1, such as 10, from
        // matching.
        await(() -> myVisits("Bravano").contains("\"Id\":1,"));
        activity.findViewById(R.id.buttonNotes).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((TextView) note.findViewById(R.id.editTextNoteContent)).setText("Ask for the travel vaccine leaflet");
        note.findViewById(R.id.buttonEvaluateSave).performClick();
        await(() -> myVisits("Bravano").contains("Ask for the travel vaccine leaflet"));
        activity.findViewById(R.id.buttonEvaluate).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBarEvaluate)).setRating(5);
        ((TextView) rating.findViewById(R.id.editTextEvaluateComment)).setText("Friendly stand");
        rating.findViewById(R.id.buttonEvaluateSave).performClick();
        // The supplier gives null until the server holds at least one evaluation record, and then
        // returns the first one.
        Map<String, Object> evaluation = await(() -> EventServer.posts().records("evaluation").isEmpty() ? null
                : EventServer.posts().records("evaluation").get(0));
        // Map equality requires exactly these keys, and every value is sent as a string, including
        // the rating and the attendee number.
        assertEquals(Map.of("type", "bravano", "id", "1", "eval", "5", "comments", "Friendly stand", "attendee", "101"), evaluation);
        try (Realm realm = Realm.getDefaultInstance()) {
            Exhibitor vaxilab = realm.where(Exhibitor.class).equalTo("id", 1).findFirst();
            assertTrue(vaxilab.isActive());
            assertEquals("Ask for the travel vaccine leaflet", vaxilab.getNote());
            // The rating of 5 is stored locally as the position.
            assertEquals(5, vaxilab.getPosition());
        }

        activity.findViewById(R.id.textViewStand).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(FloorPlanActivity.class.getName(), map.getComponent().getClassName());
        // The stand coordinates travel as string extras.
        assertEquals("250", map.getStringExtra("key-location-x"));
        assertEquals("520", map.getStringExtra("key-location-y"));
        assertEquals("Vaxilab", map.getStringExtra("key-title"));

        // a stand without coordinates opens no map; an exhibitor without an address shows none
        Activity association = open("6");
        // This exhibitor's stand has a name but no coordinates.
        await(() -> "Village des associations".equals(text(association, R.id.textViewStand)));
        assertEquals(View.GONE, association.findViewById(R.id.containerAddress).getVisibility());
        association.findViewById(R.id.textViewStand).performClick();
        // The map intent above was already taken off the queue, so null here means that this click
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * copyToRealmOrUpdate inserts the row or replaces the one with the same primary key. The
     * try-with-resources closes the Realm instance that getDefaultInstance opened.
     */
    private static void store(Exhibitor exhibitor) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(exhibitor));
        }
    }

    @Test
    public void anAddressWithAPercentSignIsShownAsItIs() throws Exception {
        Exhibitor exhibitor = new Exhibitor();
        // No download runs in this test, so the stored row is the only data the screen can read
        // for id 7.
        exhibitor.setExhibitorId(7);
        exhibitor.setFirm("Santé Conseil");
        exhibitor.setContactAddress("Espace 100% Santé");
        exhibitor.setContactCity("Lyon");
        store(exhibitor);
        Activity activity = open("7");
        // The address and city are joined with a space, and the % has to come out literally, as it
        // would not if the text were used as a format pattern.
        await(() -> "Espace 100% Santé Lyon".equals(text(activity, R.id.textViewAddress)));
    }

    @Test
    public void afterARotationTheMarksStillShow() throws Exception {
        Exhibitor exhibitor = new Exhibitor();
        exhibitor.setExhibitorId(7);
        exhibitor.setFirm("Santé Conseil");
        store(exhibitor);
        ActivityController<ExhibitorDetailsActivity> controller = Robolectric.buildActivity(ExhibitorDetailsActivity.class,
                new Intent(app, ExhibitorDetailsActivity.class).putExtra("key-exhibitor", "7")).setup();
        await(() -> "Santé Conseil".equals(text(controller.get(), R.id.textViewTitle)));
        // The visit button is clicked only on the recreated instance, so it must still be bound to
        // exhibitor 7.
        controller.recreate();
        Activity activity = controller.get();
        activity.findViewById(R.id.buttonMyVisits).performClick();
        await(() -> activity.findViewById(R.id.buttonMyVisits).isActivated());
    }
}
