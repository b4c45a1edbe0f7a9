/*
 * Robolectric tests of the exhibitor list screen, with helpers that the header-grouped list test
 * reuses. The list is empty until a pull to refresh starts a download. swipe fakes that pull, and
 * rows lays the RecyclerView out at a fixed size so that its children are bound before they are
 * read. The test then checks the sort order, a search that ignores accents and case, opening a
 * row, cancelling the search, and the footer image and its link loaded from the settings.
 */
package com.drareren.fenvebex.jni2023.activities.bravano;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.bravano.details.ExhibitorDetailsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The rows the list shows, top down: a header's text after "# ", an exhibitor's firm. */
    public static List<String> rows(RecyclerView list) {
        // With no window to lay out in, the list has no children until it is measured and laid
        // out. The 4000 px height leaves room for every row these tests expect.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView firm = list.getChildAt(i).findViewById(R.id.textViewExhibitorFirm);
            // Only exhibitor rows contain a firm view. Any other row is taken to be a header whose
            // item view is itself a TextView, and a non-TextView row would throw
            // ClassCastException.
            rows.add(firm != null ? firm.getText().toString() : "# " + ((TextView) list.getChildAt(i)).getText());
        }
        return rows;
    }

    public static void awaitRows(RecyclerView list, String... expected) throws Exception {
        await(() -> rows(list).equals(List.of(expected)));
    }

    /** The user pulls the list down: the spinner shows and the listener runs. */
    public static SwipeRefreshLayout swipe(Activity activity, int id) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(id);
        // setRefreshing(true) only shows the spinner and never calls the listener. The private
        // mListener field is therefore read by reflection and called directly, and this depends on
        // that field name in the library.
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void exhibitorsAreDownloadedOnSwipeListedByLevelThenNameSearchedAndTheFooterLinkOpens() throws Exception {
        Activity activity = Robolectric.buildActivity(ExhibitorActivity.class,
                new Intent(app, ExhibitorActivity.class).putExtra("key-title", "Exhibitors")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewExhibitor);
        SwipeRefreshLayout swipe = swipe(activity, R.id.swipeRefreshExhibitor);
        // The first firm sits in a higher level, so it comes first although it is last
        // alphabetically. The other five follow in name order.
        awaitRows(list, "Zymed", "BioTest Diagnostics", "Hygiène Plus", "Medicorp", "Société des Infections Tropicales", "Vaxilab");
        // The spinner is switched off only when the download has ended.
        await(() -> !swipe.isRefreshing());

        // an empty submit is ignored; the firm is searched without accents or case
        EditText input = activity.findViewById(R.id.editTextSearch);
        // Nothing has been typed yet, so this submit must leave all six rows in place.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Upper-case text without accents has to match a firm name that is written with an accent
        // and in mixed case.
        input.setText("SOCIETE");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(list, "Société des Infections Tropicales");
        // The only row left is child 0, and its exhibitor id is "6".
        list.getChildAt(0).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("6", details.getStringExtra("key-exhibitor"));
        activity.findViewById(R.id.buttonCancel).performClick();
        awaitRows(list, "Zymed", "BioTest Diagnostics", "Hygiène Plus", "Medicorp", "Société des Infections Tropicales", "Vaxilab");

        // the footer image and link come from the settings
        ImageView footer = activity.findViewById(R.id.imageViewFooter);
        // The footer image is set only after the settings have loaded, and the click is pointless
        // before that.
        await(() -> footer.getDrawable() != null);
        footer.performClick();
        // getNextStartedActivity removes the intent it returns, and the link may be started after
        // the click returns, so the call is polled.
        Intent link = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the start of the link is compared.
        assertTrue(link.getDataString(), link.getDataString().startsWith("https://secure.congress.example/register/ext/page.aspx?e=1540&name=sponsors"));
    }
}
