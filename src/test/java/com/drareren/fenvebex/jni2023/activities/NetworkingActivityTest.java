/*
 * Tests the networking screen, opened from its home tile. Users are signed up in Firebase Auth
 * with contacts saved through ContactRepository. The screen starts disabled, and turning the
 * switch on writes isNetworkEnable to the user's document and shows the pager. The contacts list
 * and the conversations list follow Firestore writes live, and an unread message raises a counter.
 * Clicks open ChatActivity with JSON extras or CreateGroupActivity. The static helpers are public
 * so that the chat screens' tests can set up the same state, and openedFromNetworking() needs the
 * contacts from signUp() to be saved first.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactRepository;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.repository.networking.Contact;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs an attendee up and stores its contact as LoginActivity does; the last one stays signed in. */
    public static String signUp(int number, String firstName, String lastName) {
        // The sign-up task is not awaited, and the next line reads the current user at once. Each
        // call switches the current user, which is why the last call leaves that user signed in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(number + "@users.example", "hash" + number);
        Contact contact = new Contact();
        // The Auth uid is both the contact's authId and the value returned, so tests can build
        // conversation members from it.
        contact.setAuthId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        contact.setFirstName(firstName);
        contact.setLastName(lastName);
        contact.setFullName(firstName + " " + lastName);
        // The callback only has to return Unit, as the repository's Kotlin function type requires.
        ContactRepository.saveContact(contact, () -> Unit.INSTANCE);
        // Idling runs the main-thread work the save posted, so the contact is stored before the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
        return contact.getAuthId();
    }

    /**
     * What the networking screen leaves for the chat screens: networking on, the contacts in ContactCache and
     * the signed-in user as the selected contact.
     */
    public static void openedFromNetworking() {
        // The observers are registered only after networking is turned on, and they fill
        // ContactCache and the selected contact once the looper is idled.
        ContactRepository.setNetworkEnabled(true, null);
        ContactRepository.observeContacts(contacts -> Unit.INSTANCE);
        ContactRepository.observeCurrentUser(contact -> Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown under the view, in order, empty ones left out. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not shown are left out, and a hidden ViewGroup ends the descent, so
        // off-screen pages contribute nothing.
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private Intent next() throws Exception {
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void contactsAndConversationsShowLiveAndOpenTheirChatOrANewGroup() throws Exception {
        String anna = signUp(201, "Anna", "Zeller");
        signUp(202, "Bob", "Adams");
        // Claire is signed up last, so she is the current user for the rest of the test.
        String me = signUp(101, "Claire", "Martin");
        // The networking tile requires a sign hash, so one is stored before the home screen is
        // built.
        PrefsProvider.getUserPrefs(app).beginEdit().setSignHash("8f14e45fceea167a5a36dedd4bea2543").applyChanges();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view with this id is awaited because the menu is built asynchronously. Its parent,
        // the tile, is what takes the click.
        View tile = await(() -> main.findViewById(9010));
        ((View) tile.getParent()).performClick();
        // The activity is built from the intent the tile started, so it gets the tile's extras.
        NetworkingActivity activity = Robolectric.buildActivity(NetworkingActivity.class, next()).setup().get();
        View pager = activity.findViewById(R.id.networkingViewPager);
        TextView disabled = activity.findViewById(R.id.networkingTextViewDisabledNetworking);

        // Networking starts off: the disabled message is shown and the pager is hidden.
        await(disabled::isShown);
        assertFalse(pager.isShown());
        activity.findViewById(R.id.switchNetworkAbility).performClick();
        await(pager::isShown);
        // Turning the switch on is written to the current user's document, not only to the screen.
        assertEquals(Boolean.TRUE, FirebaseFirestore.getInstance().collection("users").document(me).get().getResult().getBoolean("isNetworkEnable"));

        // The pager's first child is the contacts list and its second the conversations list.
        RecyclerView contacts = (RecyclerView) ((ViewGroup) pager).getChildAt(0);
        // Claire's own contact is not listed, only the other users.
        await(() -> texts(contacts).equals(List.of("Anna Zeller", "Bob Adams")));
        // Chloe signs up on her phone
        FirebaseFirestore.getInstance().collection("users").document("u203").set(Map.of(
                "authId", "u203", "fullName", "Chloe Brun", "firstName", "Chloe", "lastName", "Brun", "isNetworkEnable", true));
        // A contact written straight to Firestore, with no sign-up, is added to the shown list
        // live.
        await(() -> texts(contacts).equals(List.of("Anna Zeller", "Bob Adams", "Chloe Brun")));

        // a message from Anna arrives in a conversation; Claire has not seen it yet
        FirebaseFirestore.getInstance().collection("conversations").document("c1").set(Map.of(
                "members", Map.of(me, true, anna, true), "type", "private",
                "lastMessage", Map.of("type", "text", "text", "Hello Claire", "senderId", anna,
                        "timestamp", FieldValue.serverTimestamp(), "seenStatus", Map.of(me, false, anna, true))));
        TextView unread = activity.findViewById(R.id.networkingTextViewUnreadMessagesCounter);
        await(unread::isShown);
        // The counter reads 1 because the last message's seenStatus is false for Claire.
        assertEquals("1", unread.getText().toString());
        activity.findViewById(R.id.networkingImageViewConversations).performClick();
        // Idling lets the switch to the conversations page finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView conversations = (RecyclerView) ((ViewGroup) pager).getChildAt(1);
        // A conversation row shows the other member's name and the text of the last message.
        await(() -> texts(conversations).equals(List.of("Anna Zeller", "Hello Claire")));

        conversations.getChildAt(0).performClick();
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The conversation is passed as JSON in "key-conversation", identified by its
        // conversationId.
        assertTrue(chat.getStringExtra("key-conversation").contains("\"conversationId\":\"c1\""));
        contacts.getChildAt(1).performClick();
        chat = next();
        // The second contact row, Bob, opens a chat with him as the recipient, passed as JSON in
        // "key-recipientContacts".
        assertTrue(chat.getStringExtra("key-recipientContacts").contains("\"fullName\":\"Bob Adams\""));
        View createGroup = activity.getSupportActionBar().getCustomView().findViewById(R.id.toolbarListImageViewActionCreateGroup);
        // The create-group button is in the custom action bar view, and its listener is awaited
        // because it is attached after the screen is set up.
        await(createGroup::hasOnClickListeners);
        createGroup.performClick();
        assertEquals(CreateGroupActivity.class.getName(), next().getComponent().getClassName());
    }
}
