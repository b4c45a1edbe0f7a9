package app.base;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import app.binding.BottomNavBinding;
import app.event.Message;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.MainActivity;
import com.drareren.fenvebex.jni2023.activities.MyVisitsActivity;
import com.drareren.fenvebex.jni2023.activities.WebViewerActivity;
import com.drareren.fenvebex.jni2023.activities.faculty.FacultyActivity;
import com.drareren.fenvebex.jni2023.activities.message.MessagesActivity;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseToolbarActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String next() throws Exception {
        return await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName();
    }

    @Test
    public void aListScreenShowsItsToolbarAndTheBottomNavigationFromTheSettings() throws Exception {
        Intent intent = new Intent(app, FacultyActivity.class).putExtra("key-title", "Faculty");
        FacultyActivity faculty = Robolectric.buildActivity(FacultyActivity.class, intent).setup().get();
        BottomNavBinding nav = BottomNavBinding.bind(faculty.findViewById(R.id.bottom_nav_full));
        await(() -> "AGENDA".contentEquals(nav.myVisits.getText()));
        assertEquals(faculty.getListBinding().getRoot(), faculty.getSupportActionBar().getCustomView());
        assertEquals("Faculty", faculty.getListBinding().title.getText().toString());
        assertEquals(Color.parseColor("#0D47A1"), faculty.getWindow().getStatusBarColor());
        // labels of the menu entries with a key, upper-cased; "Home" has none and keeps its text
        assertEquals("Home PROGRAMME AGENDA FACULTY EXHIBITORS", nav.home.getText() + " " + nav.programme.getText() + " "
                + nav.myVisits.getText() + " " + nav.faculty.getText() + " " + nav.bravano.getText());
        assertEquals(Color.parseColor("#0D47A1"), ((ColorDrawable) nav.bravano.getBackground()).getColor());
        assertEquals(Color.WHITE, nav.bravano.getCurrentTextColor());

        nav.myVisits.performClick();
        Intent agenda = shadowOf(app).getNextStartedActivity();
        assertEquals(MyVisitsActivity.class.getName(), agenda.getComponent().getClassName());
        assertEquals("AGENDA", agenda.getStringExtra("key-title"));
        nav.home.performClick();
        assertEquals(MainActivity.class.getName(), next());
        faculty.getListBinding().imageViewNotification.performClick();
        assertEquals(MessagesActivity.class.getName(), next());
        faculty.getListBinding().imageViewBack.performClick();
        assertTrue(faculty.isFinishing());
    }

    @Test
    public void theHomeToolbarCountsUnreadMessagesAndOffersTheSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitWork("update-reference-work");
        // the two push messages of the server, unread
        await(() -> "2".contentEquals(main.getMainBinding().textViewActionBarNotificationCounter.getText()));
        assertTrue(main.getMainBinding().textViewActionBarNotificationCounter.isShown());
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(Message.class).findFirst().setRead(true));
        }
        await(() -> "1".contentEquals(main.getMainBinding().textViewActionBarNotificationCounter.getText()));
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(Message.class).findAll().forEach(message -> message.setRead(true)));
        }
        await(() -> !main.getMainBinding().textViewActionBarNotificationCounter.isShown());
        assertEquals("0", main.getMainBinding().textViewActionBarNotificationCounter.getText().toString());

        assertEquals(app.getString(R.string.login), main.getMainBinding().loginText.getText().toString());
        main.getMainBinding().loginText.performClick();
        assertEquals(WebViewerActivity.class.getName(), next());
    }
}
