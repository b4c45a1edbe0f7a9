/*
 * Builds Android intents that open a screen chosen by a redirection type and value. createIntent
 * maps the type to a web link or to a details activity, with the value passed as an extra. Any
 * other type falls back to the main activity. createPendingIntent wraps that intent, together with
 * its parent activities, in a PendingIntent that can be fired later from outside the app.
 */
package app.navigation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.TaskStackBuilder;

import java.util.Objects;

import com.drareren.fenvebex.jni2023.activities.MainActivity;
import com.drareren.fenvebex.jni2023.activities.abstracts.details.AbstractDetailsActivity;
import com.drareren.fenvebex.jni2023.activities.bravano.details.ExhibitorDetailsActivity;
import com.drareren.fenvebex.jni2023.activities.faculty.details.FacultyDetailsActivity;
import com.drareren.fenvebex.jni2023.activities.program.details.ProgramDetailsActivity;

public final class IntentFactory {

    public static final IntentFactory INSTANCE = new IntentFactory();

    private IntentFactory() {}

    /**
     * A null or unrecognised redirectionType falls through the switch to the main-activity intent,
     * so a non-null Intent is always returned.
     */
    public static Intent createIntent(Context context, String redirectionType, String redirectionValue) {
        Intent intent;
        if (redirectionType != null) {
            switch (redirectionType) {
                case "URL":
                    // The raw value is used as the link, and no flags are set here.
                    return new Intent(Intent.ACTION_VIEW, Uri.parse(redirectionValue));
                case "Session":
                    intent = new Intent(context, ProgramDetailsActivity.class)
                            .putExtra("key-session", redirectionValue)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intent;
                case "Faculty":
                    intent = new Intent(context, FacultyDetailsActivity.class)
                            .putExtra("key-faculty", redirectionValue)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intent;
                case "Partner":
                    intent = new Intent(context, ExhibitorDetailsActivity.class)
                            .putExtra("key-exhibitor", redirectionValue)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intent;
                case "Abstract":
                    intent = new Intent(context, AbstractDetailsActivity.class)
                            .putExtra("key-abstractId", redirectionValue)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intent;
                default:
                    break;
            }
        }
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops the activities above
        // it, instead of stacking a second copy.
        intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static PendingIntent createPendingIntent(Context context, String redirectionType, String redirectionValue) {
        Intent intent;
        // The value is delegated to createIntent, so the type mapping lives in one place.
        intent = INSTANCE.createIntent(context, redirectionType, redirectionValue);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent stack gives the target activity a back stack, so going back leads through its
        // parents rather than out of the app.
        stackBuilder.addNextIntentWithParentStack(intent);
        // The request code is derived from the type and value, so each target gets its own
        // PendingIntent; with UPDATE_CURRENT, a repeat of the same pair updates the existing one.
        // For example, two nulls give Objects.hash(null, null) = 31*(31*1+0)+0 = 961.
        return stackBuilder.getPendingIntent(Objects.hash(redirectionType, redirectionValue), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
