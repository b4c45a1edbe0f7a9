/*
 * Robolectric tests of the shared toolbar and bottom navigation: confirming or dismissing logout
 * from the home toolbar, a list screen's toolbar, colours and navigation, and the unread-message
 * counter. Each test starts with a user set up by signedIn and stored in prefs, Firebase, Realm
 * and a messaging topic. Screens load data and start activities asynchronously, so the tests wait
 * through the await helpers before asserting, and main() returns only once the toolbar shows the
 * user.
 */
package app.base;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import app.binding.BottomNavBinding;
import app.chat.SelectedContactHolder;
import app.event.Message;
import app.event.UserProfile;
import app.prefs.PrefsProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.MainActivity;
import com.drareren.fenvebex.jni2023.activities.MyVisitsActivity;
import com.drareren.fenvebex.jni2023.activities.faculty.FacultyActivity;
import com.drareren.fenvebex.jni2023.activities.message.MessagesActivity;
import com.drareren.fenvebex.jni2023.repository.networking.Contact;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseToolbarActivityTest {

    /**
     * Stored as the user's sign hash and also used as the Firebase password; the logout tests
     * compare the prefs value against it.
     */
    private static final String SIGN_HASH = "8f14e45fceea167a5a36dedd4bea2543";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The Firebase user id, which also serves as the messaging topic and the contact's auth id.
     */
    private String uid;

    /** Claire is signed in: her profile stored, her Firebase account signed in, her contact's topic subscribed. */
    @Before
    public void signedIn() throws Exception {
        // Writes the user number, names and sign hash to the user prefs in one edit.
        PrefsProvider.getUserPrefs(app).beginEdit().setSignHash(SIGN_HASH).setNumber(101).setFirstName("Claire")
                .setLastName("Martin").applyChanges();
        // getResult reads the sign-up result at once; the e-mail is built from the user number.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("101@users.example", SIGN_HASH).getResult();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Contact contact = new Contact();
        contact.setAuthId(uid);
        SelectedContactHolder.INSTANCE.setContact(contact);
        // The topic named by the uid is the one the logout test expects to be dropped.
        FirebaseMessaging.getInstance().subscribeToTopic(uid);
        try (Realm realm = Realm.getDefaultInstance()) {
            // The same user, number 101, is also stored as a Realm profile, which logout must
            // delete.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new UserProfile(101, "Claire", "Martin", null, null, SIGN_HASH, null, null)));
        }
    }

    /**
     * Returns FirebaseMessaging's private static TOPICS set, read by reflection, so tests can see
     * which topics are subscribed.
     */
    @SuppressWarnings("unchecked")
    public static Set<String> topics() throws ReflectiveOperationException {
        Field topics = FirebaseMessaging.class.getDeclaredField("TOPICS");
        topics.setAccessible(true);
        return (Set<String>) topics.get(null);
    }

    /** The main screen, once its toolbar shows the user's name. */
    private static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.getMainBinding().loginText;
        // setup alone does not mean the profile has loaded, so this waits for both the click
        // listener and the full name.
        await(() -> name.hasOnClickListeners() && "Claire Martin".contentEquals(name.getText()));
        return main;
    }

    @Test
    public void confirmingTheLogoutClearsTheUserSignsOutOfFirebaseAndDropsTheTopic() throws Exception {
        MainActivity main = main();
        // Tapping the name opens the logout dialog, and its positive button confirms.
        main.getMainBinding().loginText.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        // Logout finishes this screen and starts a new MainActivity, so the remaining checks run
        // only after finishing is seen.
        await(main::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(PrefsProvider.getUserPrefs(app).getSignHash());
        assertNull(PrefsProvider.getUserPrefs(app).getFirstName());
        // After sign-out the toolbar falls back to the login label.
        assertEquals(app.getString(R.string.login), main.getMainBinding().loginText.getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(topics().contains(uid));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(realm.where(UserProfile.class).findFirst());
        }
    }

    @Test
    public void dismissingTheLogoutDialogKeepsTheUserSignedIn() throws Exception {
        MainActivity main = main();
        main.getMainBinding().loginText.performClick();
        // The dialog is dismissed rather than confirmed, and idling the main looper then runs
        // anything the dismissal posted.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(main.isFinishing());
        assertEquals(SIGN_HASH, PrefsProvider.getUserPrefs(app).getSignHash());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(topics().contains(uid));
    }

    /**
     * Waits until an activity start is recorded and returns its class name; getNextStartedActivity
     * removes that intent, so each call sees the next start.
     */
    private String next() throws Exception {
        return await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName();
    }

    @Test
    public void aListScreenShowsItsToolbarAndTheBottomNavigationFromTheSettings() throws Exception {
        // "key-title" carries the screen title shown in the list toolbar.
        Intent intent = new Intent(app, FacultyActivity.class).putExtra("key-title", "Faculty");
        FacultyActivity faculty = Robolectric.buildActivity(FacultyActivity.class, intent).setup().get();
        BottomNavBinding nav = BottomNavBinding.bind(faculty.findViewById(R.id.bottom_nav_full));
        // Menu labels arrive after setup, so the test waits for the AGENDA label before checking
        // the bar.
        await(() -> "AGENDA".contentEquals(nav.myVisits.getText()));
        assertEquals(faculty.getListBinding().getRoot(), faculty.getSupportActionBar().getCustomView());
        assertEquals("Faculty", faculty.getListBinding().title.getText().toString());
        // The status bar uses the same colour that the bravano button gets as its background
        // below.
        assertEquals(Color.parseColor("#0D47A1"), faculty.getWindow().getStatusBarColor());
        // labels of the menu entries with a key, upper-cased; "Home" has none and keeps its text
        assertEquals("Home PROGRAMME AGENDA FACULTY EXHIBITORS", nav.home.getText() + " " + nav.programme.getText() + " "
                + nav.myVisits.getText() + " " + nav.faculty.getText() + " " + nav.bravano.getText());
        // The bravano button, labelled EXHIBITORS, is the highlighted one, with white text on the
        // status-bar colour.
        assertEquals(Color.parseColor("#0D47A1"), ((ColorDrawable) nav.bravano.getBackground()).getColor());
        assertEquals(Color.WHITE, nav.bravano.getCurrentTextColor());

        // The AGENDA button passes its own label on as the next screen's title.
        nav.myVisits.performClick();
        Intent agenda = shadowOf(app).getNextStartedActivity();
        assertEquals(MyVisitsActivity.class.getName(), agenda.getComponent().getClassName());
        assertEquals("AGENDA", agenda.getStringExtra("key-title"));
        nav.home.performClick();
        // From here on, starts are checked through next, which waits until each start is recorded.
        assertEquals(MainActivity.class.getName(), next());
        faculty.getListBinding().imageViewNotification.performClick();
        assertEquals(MessagesActivity.class.getName(), next());
        faculty.getListBinding().imageViewBack.performClick();
        assertTrue(faculty.isFinishing());
    }

    @Test
    public void theHomeToolbarCountsUnreadMessages() throws Exception {
        MainActivity main = main();
        // Waits for the update-reference-work job before checking that the counter shows the two
        // unread messages.
        awaitWork("update-reference-work");
        // the two push messages of the server, unread
        await(() -> "2".contentEquals(main.getMainBinding().textViewActionBarNotificationCounter.getText()));
        assertTrue(main.getMainBinding().textViewActionBarNotificationCounter.isShown());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Marking one message read in Realm should lower the counter from 2 to 1 with no UI
            // action.
            realm.executeTransaction(r -> r.where(Message.class).findFirst().setRead(true));
        }
        await(() -> "1".contentEquals(main.getMainBinding().textViewActionBarNotificationCounter.getText()));
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(Message.class).findAll().forEach(message -> message.setRead(true)));
        }
        // With nothing unread the counter view is hidden, though its text still reads "0".
        await(() -> !main.getMainBinding().textViewActionBarNotificationCounter.isShown());
        assertEquals("0", main.getMainBinding().textViewActionBarNotificationCounter.getText().toString());
    }
}
