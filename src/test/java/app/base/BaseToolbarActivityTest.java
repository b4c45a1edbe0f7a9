package app.base;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import app.chat.SelectedContactHolder;
import app.event.UserProfile;
import app.prefs.PrefsProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.MainActivity;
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

    private static final String SIGN_HASH = "8f14e45fceea167a5a36dedd4bea2543";
    private final Application app = RuntimeEnvironment.getApplication();
    private String uid;

    /** Claire is signed in: her profile stored, her Firebase account signed in, her contact's topic subscribed. */
    @Before
    public void signedIn() throws Exception {
        PrefsProvider.getUserPrefs(app).beginEdit().setSignHash(SIGN_HASH).setNumber(101).setFirstName("Claire")
                .setLastName("Martin").applyChanges();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("101@users.example", SIGN_HASH).getResult();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Contact contact = new Contact();
        contact.setAuthId(uid);
        SelectedContactHolder.INSTANCE.setContact(contact);
        FirebaseMessaging.getInstance().subscribeToTopic(uid);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new UserProfile(101, "Claire", "Martin", null, null, SIGN_HASH, null, null)));
        }
    }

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
        await(() -> name.hasOnClickListeners() && "Claire Martin".contentEquals(name.getText()));
        return main;
    }

    @Test
    public void confirmingTheLogoutClearsTheUserSignsOutOfFirebaseAndDropsTheTopic() throws Exception {
        MainActivity main = main();
        main.getMainBinding().loginText.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        await(main::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(PrefsProvider.getUserPrefs(app).getSignHash());
        assertNull(PrefsProvider.getUserPrefs(app).getFirstName());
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
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(main.isFinishing());
        assertEquals(SIGN_HASH, PrefsProvider.getUserPrefs(app).getSignHash());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(topics().contains(uid));
    }
}
