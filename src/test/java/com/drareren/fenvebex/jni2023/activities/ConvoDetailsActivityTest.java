/*
 * Checks that ConvoDetailsActivity shows an action bar titled Details and that its up button,
 * android.R.id.home, finishes the activity.
 */
package com.drareren.fenvebex.jni2023.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvoDetailsActivityTest {

    @Test
    public void showsTheDetailsToolbarWhoseUpButtonCloses() {
        ConvoDetailsActivity activity = Robolectric.buildActivity(ConvoDetailsActivity.class).setup().get();
        assertEquals("Details", activity.getSupportActionBar().getTitle().toString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
