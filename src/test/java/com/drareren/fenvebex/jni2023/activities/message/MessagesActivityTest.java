/*
 * Robolectric tests for the message inbox, which shows Message rows from Realm that the download
 * workers fill from the stub server's push.json. The tests cover two unread messages with their
 * colour and counter, and opening the session a message points at. They also cover the refresh
 * spinner while "messages-work" runs, and closing an inbox, which runs "read-messages-work" that a
 * second inbox and the home badge then follow. The last test lists a new message in a recreated
 * inbox. Two tests rewrite push.json to add a third message and restore it in finally, so later
 * tests see the original data.
 */
package com.drareren.fenvebex.jni2023.activities.message;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.Message;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.MainActivity;
import com.drareren.fenvebex.jni2023.activities.program.details.ProgramDetailsActivity;

import io.realm.Realm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static TextView body(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for a row that is not laid out, so callers
        // first wait for the row to exist.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textViewSecondary);
    }

    @Test
    public void theInboxShowsThePushMessagesUnreadAndOpensWhatAMessagePointsAt() throws Exception {
        MessagesActivity inbox = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recyclerViewMessages);
        // The test waits for both the item count and a laid-out holder at position 1, so body can
        // read either row.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        TextView latest = body(list, 0);
        assertEquals("The vaccine symposium takes place in Room B.", latest.getText().toString());
        // An unread body is drawn in colorPrimary; once read it turns darker_gray, as the third
        // test checks.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), latest.getCurrentTextColor());
        TextView counter = inbox.getListBinding().textViewActionBarNotificationCounter;
        // The counter shows the number of unread messages, here both of them.
        await(() -> "2".contentEquals(counter.getText()));
        assertEquals(View.VISIBLE, counter.getVisibility());

        // The newest message points at a session: clicking it starts the session screen with
        // "key-session" "2".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgramDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("key-session"));
    }

    @Test
    public void theSpinnerShowsWhileTheMessagesAreFetched() throws Exception {
        SwipeRefreshLayout swipe;
        // While this block holds the lock the download worker cannot finish, so it stays RUNNING
        // long enough for the spinner to be observed. Leaving the block lets it complete.
        synchronized (Realm.class) { // the download worker waits for its Realm, running
            // The message list's parent is cast to the SwipeRefreshLayout that owns the spinner.
            swipe = (SwipeRefreshLayout) Robolectric.buildActivity(MessagesActivity.class).setup().get()
                    .findViewById(R.id.recyclerViewMessages).getParent();
            await(() -> {
                List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("messages-work").get();
                return !work.isEmpty() && work.get(0).getState() == WorkInfo.State.RUNNING;
            });
            // Five rounds of a 100 ms sleep followed by running the main looper give the screen
            // time to post the refreshing state before it is asserted.
            for (int i = 0; i < 5; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(swipe.isRefreshing());
        }
        // After the lock is released, the worker finishes and the spinner must stop.
        awaitWork("messages-work");
        await(() -> !swipe.isRefreshing());
    }

    @Test
    public void closingTheInboxMarksEveryMessageReadAndTheBadgeFollows() throws Exception {
        // Two inboxes are open at once so the test can see the second follow what closing the
        // first does.
        ActivityController<MessagesActivity> first = Robolectric.buildActivity(MessagesActivity.class).setup();
        await(() -> first.get().getListBinding().textViewActionBarNotificationCounter.getVisibility() == View.VISIBLE);
        MessagesActivity second = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        TextView counter = second.getListBinding().textViewActionBarNotificationCounter;
        await(() -> counter.getVisibility() == View.VISIBLE);

        // Destroying the first inbox starts "read-messages-work"; awaitWork returns its WorkInfo,
        // which must have succeeded.
        first.pause().stop().destroy();
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("read-messages-work").getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Every message is now read, and none was deleted: both are still stored.
            assertEquals(0, realm.where(Message.class).equalTo("read", false).findAll().size());
            assertEquals(2, realm.where(Message.class).findAll().size());
        }
        // With no unread message left, the second inbox hides its counter and redraws its rows in
        // the read colour.
        await(() -> counter.getVisibility() == View.GONE);
        RecyclerView list = second.findViewById(R.id.recyclerViewMessages);
        await(() -> body(list, 1).getCurrentTextColor() == ContextCompat.getColor(app, android.R.color.darker_gray));
        assertTrue(list.getAdapter().getItemCount() == 2);

        // home fetches the server's messages again: the two stay read, one new on the server comes in unread
        Path push = Paths.get("stubs/server/data/push.json");
        // The served content is kept so that the finally block restores the file exactly.
        String served = Files.readString(push);
        try {
            // replaceFirst on the first "[" puts a new message with id 3 at the start of the
            // served array.
            Files.writeString(push, served.replaceFirst("\\[", "[{\"Id\": 3, \"Body\": \"The posters move to Hall C.\", \"Date\": \"2023-06-14 12:00\"},"));
            // Opening the home screen fetches the messages again; its badge must count only the
            // new one, because the two existing messages keep their read state.
            TextView badge = Robolectric.buildActivity(MainActivity.class).setup().get().getMainBinding().textViewActionBarNotificationCounter;
            await(() -> "1".contentEquals(badge.getText()));
        } finally {
            Files.writeString(push, served);
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("The posters move to Hall C.", realm.where(Message.class).equalTo("read", false).findAll().get(0).getBody());
            assertEquals(3, realm.where(Message.class).findAll().size());
        }
    }

    @Test
    public void aRotatedInboxListsAMessageThatComesInAfterwards() throws Exception {
        ActivityController<MessagesActivity> inbox = Robolectric.buildActivity(MessagesActivity.class).setup();
        await(() -> ((RecyclerView) inbox.get().findViewById(R.id.recyclerViewMessages)).getAdapter().getItemCount() == 2);
        // recreate returns the controller, so the list is taken from the new activity instance.
        RecyclerView list = inbox.recreate().get().findViewById(R.id.recyclerViewMessages);

        Path push = Paths.get("stubs/server/data/push.json");
        String served = Files.readString(push);
        try {
            Files.writeString(push, served.replaceFirst("\\[", "[{\"Id\": 3, \"Body\": \"The posters move to Hall C.\", \"Date\": \"2023-06-14 12:00\"},"));
            // The home screen's fetch must reach the already recreated inbox, whose list grows to
            // three without being reopened.
            Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> list.getAdapter().getItemCount() == 3);
        } finally {
            Files.writeString(push, served);
        }
    }
}
