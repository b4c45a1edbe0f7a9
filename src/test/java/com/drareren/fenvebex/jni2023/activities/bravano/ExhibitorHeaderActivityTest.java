/*
 * Robolectric test of the exhibitor list grouped by partner category, reusing the row helpers from
 * the plain exhibitor test. No pull is needed here because the screen fetches the exhibitors
 * itself. Every category header is listed even when no exhibitor falls under it, and the last
 * header has an empty name, which shows as "# ". A search removes exhibitor rows but never removes
 * headers, and a blank search changes nothing.
 */
package com.drareren.fenvebex.jni2023.activities.bravano;

import static com.drareren.fenvebex.jni2023.activities.bravano.ExhibitorActivityTest.awaitRows;
import static com.drareren.fenvebex.jni2023.activities.bravano.ExhibitorActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.bravano.details.ExhibitorDetailsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorHeaderActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void exhibitorsAreFetchedAndGroupedByPartnerCategoryAndABlankSearchIsIgnored() throws Exception {
        Activity activity = Robolectric.buildActivity(ExhibitorHeaderActivity.class,
                new Intent(app, ExhibitorHeaderActivity.class).putExtra("key-title", "Partners")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewExhibitor);
        String[] all = {"# PARTENAIRE OR", "Hygiène Plus", "# PARTENAIRE ARGENT", "# PARTENAIRE", "# STAND TECH",
                "# ASSOCIATION", "Société des Infections Tropicales", "# "};
        // Header rows are interleaved with the exhibitors, so a row index is not an exhibitor
        // index.
        awaitRows(list, all);

        EditText input = activity.findViewById(R.id.editTextSearch);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This is checked at once rather than awaited, because a whitespace-only search must not
        // touch the list at all.
        assertEquals(List.of(all), rows(list));
        input.setText("hygiene");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the matching firm is left, and all seven headers stay.
        awaitRows(list, "# PARTENAIRE OR", "Hygiène Plus", "# PARTENAIRE ARGENT", "# PARTENAIRE", "# STAND TECH",
                "# ASSOCIATION", "# ");
        // Child 0 is the first header, so child 1 is the matching firm, with exhibitor id "5".
        list.getChildAt(1).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("key-exhibitor"));

        activity.findViewById(R.id.buttonCancel).performClick();
        awaitRows(list, all);
    }
}
