/*
 * Tests the home screen that MainActivity builds from the AppSettings object stored in Realm. It
 * checks the grid of menu rows, the images and colours, how tile clicks are routed by item type
 * and the login check, the row layout when spans overflow, the height of a low menu area, the
 * external-link URL and the search suggestions. launch() waits until at least one menu row exists.
 * tile() searches rows, then tiles, then each tile's children for a TextView with the title. The
 * tests write to AppSettings in a Realm transaction, the menu is rebuilt, and tile() polling is
 * what waits for that rebuild.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.AppSettings;
import app.event.NavItem;
import app.event.Speaker;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.faculty.FacultyActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is built asynchronously, so the test waits for the first row before anything
        // reads the container.
        await(() -> ((ViewGroup) activity.findViewById(R.id.menuContainer)).getChildCount() > 0);
        return activity;
    }

    /** The home tile showing this title, once the menu is (re)built with it. */
    private static View tile(MainActivity activity, String title) throws Exception {
        // Returning null keeps the poll going, so this waits both for the first build and for a
        // rebuild after a Realm change adds the title.
        return await(() -> {
            ViewGroup rows = activity.findViewById(R.id.menuContainer);
            for (int row = 0; row < rows.getChildCount(); row++) {
                // This relies on the layout being three levels deep: each row and each tile is a
                // ViewGroup, and the title is a direct TextView child of the tile.
                ViewGroup tiles = (ViewGroup) rows.getChildAt(row);
                for (int i = 0; i < tiles.getChildCount(); i++) {
                    ViewGroup tile = (ViewGroup) tiles.getChildAt(i);
                    for (int j = 0; j < tile.getChildCount(); j++) {
                        if (tile.getChildAt(j) instanceof TextView && title.equals(((TextView) tile.getChildAt(j)).getText().toString())) {
                            return tile;
                        }
                    }
                }
            }
            return null;
        });
    }

    @Test
    public void homeShowsTheSettingsMenuImagesAndColoursAndATileOpensItsScreen() throws Exception {
        MainActivity activity = launch();
        ViewGroup rows = activity.findViewById(R.id.menuContainer);
        // 2 columns: ten single tiles in pairs, then "Practical information" over both
        assertEquals(6, rows.getChildCount());
        // The last row holds a single child because its tile spans both columns.
        assertEquals(1, ((ViewGroup) rows.getChildAt(5)).getChildCount());
        ImageView top = activity.findViewById(R.id.imageViewHomeTop);
        ImageView bottom = activity.findViewById(R.id.imageViewHomeBottom);
        // The header images and the background are loaded asynchronously, so they are awaited
        // together.
        await(() -> top.isShown() && bottom.isShown() && ((ImageView) activity.findViewById(R.id.imageViewHomeBackground)).getDrawable() != null);
        // The search bar's background is a plain ColorDrawable set from the configured colour.
        assertEquals(Color.parseColor("#0D47A1"), ((ColorDrawable) activity.findViewById(R.id.searchViewMain).getBackground()).getColor());
        assertFalse(activity.findViewById(R.id.progressBarHome).isShown());

        tile(activity, "Faculty").performClick();
        // The click starts the screen at once, so no await is needed. Reading the intent also
        // takes it off the queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FacultyActivity.class.getName(), next.getComponent().getClassName());
        // The tile's title is passed on as the "key-title" extra.
        assertEquals("Faculty", next.getStringExtra("key-title"));
    }

    @Test
    public void loginRequiredTilesNeedASignHashAndUnknownTypesOpenNothing() throws Exception {
        MainActivity activity = launch();
        tile(activity, "Networking").performClick();
        // Without a sign hash, a login-required tile shows the login_required toast and starts
        // nothing.
        assertEquals(app.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the sign hash is in UserPrefs, the same tile on the same screen opens
        // NetworkingActivity, so the check is made at click time.
        PrefsProvider.getUserPrefs(app).beginEdit().setSignHash("3f2a9c").applyChanges();
        tile(activity, "Networking").performClick();
        assertEquals(NetworkingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        try (Realm realm = Realm.getDefaultInstance()) {
            // "Quiz" is a type the home screen has no screen for, and its span of 2 gives it a row
            // of its own in 2 columns.
            NavItem quiz = new Gson().fromJson("{\"Title\":\"Quiz\",\"Type\":\"Quiz\",\"ColumnSpan\":2}", NavItem.class);
            // Adding to the managed menu list inside a transaction triggers the rebuild that
            // tile() waits for.
            realm.executeTransaction(r -> r.where(AppSettings.class).findFirst().getMenuValue().add(quiz));
        }
        tile(activity, "Quiz").performClick();
        // Unknown types show this toast and start no activity.
        assertEquals("The selected page is under development", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void menuRowsWhoseSpansPassTheColumnCountShowEachTileOnce() throws Exception {
        MainActivity activity = launch();
        // 3 columns and a double tile after two single ones: that row holds 4 spans
        try (Realm realm = Realm.getDefaultInstance()) {
            // The quiz is inserted at index 2, after the first two single tiles. With 3 columns
            // that row would need 1 + 1 + 2 = 4 spans.
            NavItem quiz = new Gson().fromJson("{\"Title\":\"Quiz\",\"Type\":\"Quiz\",\"ColumnSpan\":2}", NavItem.class);
            realm.executeTransaction(r -> {
                r.where(AppSettings.class).findFirst().setColumns(3);
                r.where(AppSettings.class).findFirst().getMenuValue().add(2, quiz);
            });
        }
        // This waits until the rebuilt menu shows the quiz, so the count below is taken after the
        // rebuild.
        tile(activity, "Quiz");
        ViewGroup rows = activity.findViewById(R.id.menuContainer);
        int tiles = 0;
        for (int row = 0; row < rows.getChildCount(); row++) {
            tiles += ((ViewGroup) rows.getChildAt(row)).getChildCount();
        }
        // The count is 11 tiles from the settings (ten singles and one full-width tile) plus the
        // quiz. A tile that appeared twice or was dropped in the overflowing row would change it.
        assertEquals(12, tiles);
    }

    @Test
    public void aLowMenuAreaGivesEachRowTheWholeHeight() throws Exception {
        MainActivity activity = launch();
        View scroll = activity.findViewById(R.id.menuScroll);
        // six rows in 60 px, less than the 77 px a row asks
        scroll.layout(0, 0, scroll.getWidth(), 60);
        // Each of the 6 rows gets the full 60 px, so the container's height is 6 × 60 = 360.
        assertEquals(6 * 60, activity.findViewById(R.id.menuContainer).getLayoutParams().height);
    }

    @Test
    public void anExternalLinkTileOpensTheBrowserWithTheUsersHashAndTheTilesTitle() throws Exception {
        MainActivity activity = launch();
        // The sign hash is set before the click because it becomes part of the URL.
        PrefsProvider.getUserPrefs(app).beginEdit().setSignHash("3f2a9c").applyChanges();
        String url = "https://secure.congress.example/register/ext/page.aspx?e=1540&name=home";
        try (Realm realm = Realm.getDefaultInstance()) {
            NavItem site = new Gson().fromJson("{\"Title\":\"Congress website\",\"Type\":\"ExternalWebUrl\",\"ColumnSpan\":2,\"Url\":\"" + url + "\"}", NavItem.class);
            realm.executeTransaction(r -> r.where(AppSettings.class).findFirst().getMenuValue().add(site));
        }
        tile(activity, "Congress website").performClick();
        // The browser intent is awaited, so the URL may be completed after the click returns.
        Intent browser = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The parameters are appended to the tile's URL, which already has a query. The title is
        // form-encoded with a space as "+", and deviceID is the Firebase Messaging token.
        assertEquals(url + "&mobilehash=3f2a9c&page=Congress+website&device=android&deviceID=" + FirebaseMessaging.getInstance().getToken().getResult(),
                browser.getDataString());
    }

    @Test
    public void searchSuggestionsShowAtMostThreeRowsOfAKind() throws Exception {
        MainActivity activity = launch();
        // The named work is let finish first, so the speaker data it loads is in place before the
        // three extra speakers are added.
        awaitWork("update-reference-work");
        EditText input = activity.findViewById(R.id.editTextSearch);
        RecyclerView suggestions = activity.findViewById(R.id.recyclerViewSearchSuggestions);
        View panel = activity.findViewById(R.id.expandableLayoutSearchSuggestions);

        // four speakers with "mar" in their names (Claire Martin and three more): three of them
        try (Realm realm = Realm.getDefaultInstance()) {
            // The extra speakers are copied or updated by their JSON fields. Their "mar" is in the
            // first name for two of them and in the last name for the third.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(Arrays.asList(new Gson().fromJson("[{\"Num\":\"201\",\"Firstname\":\"Marc\"},"
                    + "{\"Num\":\"202\",\"Firstname\":\"Marie\"},{\"Num\":\"203\",\"Lastname\":\"Omar\"}]", Speaker[].class))));
        }
        input.setText("mar");
        // Four children means one header row and three speaker rows, out of four speakers who
        // match.
        await(() -> suggestions.getChildCount() == 4);
        // Type 0 is the header and type 2 a speaker row. The types come from the adapter, so the
        // limit of three holds for all items, not only the laid-out ones.
        assertEquals("[0, 2, 2, 2]", types(suggestions));
        assertEquals(app.getString(R.string.faculty), ((TextView) suggestions.getChildAt(0)).getText().toString());
        // nothing matches: the panel stays open on an empty list
        input.setText("zzz");
        // The empty result is asserted right after setText without waiting, so the adapter's count
        // must drop to 0 at once.
        assertEquals("[]", types(suggestions));
        assertTrue(panel.isShown());
    }

    /**
     * The adapter's item view types are read instead of child views, so items that are not laid
     * out count too.
     */
    private static String types(RecyclerView list) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.append(i == 0 ? "" : ", ").append(list.getAdapter().getItemViewType(i));
        }
        return "[" + types + "]";
    }
}
