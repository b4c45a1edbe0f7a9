/*
 * Robolectric tests for a screen that walks a list of permissions passed as a JSON array in its
 * "permissions" extra, one entry at a time. The helpers build each entry, read the screen's views
 * by their position, tap a button, and answer the system request dialog by replying to the
 * activity started for result, running the main looper after each step. The screen marks every
 * permission it requests as true in a SharedPreferences file named after the package. It finishes
 * with RESULT_OK only when every permission is granted, and otherwise with RESULT_CANCELED.
 */
package com.drareren.fenvebex.jni2023.activities.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drareren.fenvebex.jni2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationPermissionActivityTest {

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String SMS = Manifest.permission.RECEIVE_SMS;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file the screen records requested permissions in, opened in mode 0 (MODE_PRIVATE), as
     * the screen is expected to open it.
     */
    private final SharedPreferences asked = app.getSharedPreferences(app.getPackageName() + ".permissions", 0);

    private static String entry(String permission, int title, boolean granted, boolean asked) {
        // Builds one entry as JSON by concatenation; title, description and icon are resource ids.
        // The description is always R.string.details and the icon always the location icon.
        return "{\"permission\":\"" + permission + "\",\"title\":" + title + ",\"description\":" + R.string.details
                + ",\"icon\":" + R.drawable.ic_location_on_black_24dp + ",\"granted\":" + granted + ",\"asked\":" + asked + "}";
    }

    /** The screen as a caller opens it, with the permissions to walk as JSON. */
    private static Activity open(String... entries) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationPermissionActivity.class)
                .putExtra("permissions", "[" + String.join(",", entries) + "]");
        return Robolectric.buildActivity(LocationPermissionActivity.class, intent).setup().get();
    }

    /** The screen's views: icon, title, description, "Allow", "Not now". */
    private static <T> T view(Activity activity, int index) {
        // Depends on the order of the views in the screen's root layout; changing that layout
        // changes every index the tests pass. The cast to T is unchecked.
        return (T) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    private static String title(Activity activity) {
        // Runs pending main-thread work so the title reflects the entry currently shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) view(activity, 1)).getText().toString();
    }

    private static void tap(Activity activity, int button) {
        ((TextView) view(activity, button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's answer in the system's permission dialog, which the screen opened for this one permission. */
    private void answer(Activity activity, String permission, boolean grant) {
        // The request appears as an activity started for result with ACTION_REQUEST_PERMISSIONS,
        // and it must name exactly this one permission.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        assertArrayEquals(new String[] {permission}, dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        if (grant) {
            // The grant is made on the application before the result is delivered, so a grant
            // check made by the screen already sees it.
            shadowOf(app).grantPermissions(permission);
        }
        // Result 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, the values the system dialog
        // reports.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant ? 0 : -1}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPermissionIsAskedInTurnAndStoredAsAskedThenTheScreenAnswersAllGranted() {
        // Neither permission is granted or marked as asked, so each goes through the request
        // dialog.
        Activity screen = open(entry(LOCATION, R.string.room, false, false), entry(CAMERA, R.string.share, false, false));
        assertEquals("Room", title(screen));
        assertEquals("Details", ((TextView) view(screen, 2)).getText().toString());

        // Index 3 is the "Allow" button.
        tap(screen, 3);
        answer(screen, LOCATION, true);
        // Only the permission just requested is marked as asked; the camera is not yet.
        assertTrue(asked.getBoolean(LOCATION, false));
        assertFalse(asked.contains(CAMERA));
        assertEquals("Share", title(screen));

        tap(screen, 3);
        answer(screen, CAMERA, true);
        // The last permission granted, the screen finishes with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void grantedOnesAreSkippedRefusedOnesGoToTheSettingsAndAnyNotGrantedAnswersCanceled() {
        // Location is really granted and its entry says so; the camera was asked before; the SMS
        // permission is neither granted nor asked.
        shadowOf(app).grantPermissions(LOCATION);
        Activity screen = open(entry(LOCATION, R.string.room, true, true), entry(CAMERA, R.string.share, false, true),
                entry(SMS, R.string.login, false, false));
        // This first tap is made while location, already granted, is the current entry, and it
        // needs no dialog answer; the camera entry follows.
        tap(screen, 3);
        assertEquals("Share", title(screen));

        // asked before, and Android gives no rationale: the app's settings page, not the dialog
        tap(screen, 3);
        // No runtime request is made for the camera.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Instead the app's own details page in the system settings is opened.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The camera is granted while the settings page is open, and the page comes back with
        // RESULT_CANCELED. The screen must therefore go by the actual grants, not by that result
        // code.
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        // back from the settings, only what is still not granted is walked
        assertEquals("Login", title(screen));
        tap(screen, 3);
        answer(screen, SMS, false);
        // A refused permission is still stored as asked.
        assertTrue(asked.getBoolean(SMS, false));
        assertTrue(screen.isFinishing());
        // The SMS permission was refused, so the whole walk answers RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        Activity refused = open(entry(CAMERA, R.string.share, false, false));
        // Index 4 is "Not now": the screen finishes canceled without requesting anything.
        tap(refused, 4);
        assertNull(shadowOf(refused).getLastRequestedPermission());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertTrue(refused.isFinishing());
    }
}
