/*
 * Checks the group creation screen with four users, Claire signed up last and signed in. The list
 * shows the other three, and Create is enabled only while two are selected. Creating writes one
 * group conversation, then starts its chat and finishes the screen. The test then sends a message
 * in that chat to check it updates the group's lastMessage.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.activities.NetworkingActivityTest.openedFromNetworking;
import static com.drareren.fenvebex.jni2023.activities.NetworkingActivityTest.signUp;
import static com.drareren.fenvebex.jni2023.activities.NetworkingActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.fenvebex.jni2023.R;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void createIsOnlyPossibleWithTwoContactsAndOpensTheNewGroupsChat() throws Exception {
        String anna = signUp(201, "Anna", "Zeller");
        signUp(202, "Bob", "Adams");
        String chloe = signUp(203, "Chloe", "Brun");
        String me = signUp(101, "Claire", "Martin");
        openedFromNetworking();
        CreateGroupActivity activity = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Idling lets the contact list load. Claire herself is left out, so it shows three rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Anna Zeller", "Bob Adams", "Chloe Brun"), texts(list));
        assertEquals("Groups", activity.getTitle().toString());

        assertFalse(activity.findViewById(R.id.buttonCreate).isEnabled());
        // Anna selected: one contact, Create stays disabled.
        list.getChildAt(0).performClick();
        assertFalse(activity.findViewById(R.id.buttonCreate).isEnabled());
        // Bob added: two contacts, so Create is enabled.
        list.getChildAt(1).performClick();
        assertTrue(activity.findViewById(R.id.buttonCreate).isEnabled());
        // Clicking Bob again deselects him, back to one and disabled.
        list.getChildAt(1).performClick();
        assertFalse(activity.findViewById(R.id.buttonCreate).isEnabled());
        // Chloe added gives Anna and Chloe, two again, and Create is pressed.
        list.getChildAt(2).performClick();
        activity.findViewById(R.id.buttonCreate).performClick();

        // The new chat's intent is awaited, and the creation screen finishes itself.
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        List<DocumentSnapshot> groups = FirebaseFirestore.getInstance().collection("conversations").get().getResult().getDocuments();
        assertEquals(1, groups.size());
        DocumentSnapshot group = groups.get(0);
        // The name joins the members' full names with ", ": Anna, Chloe and then the creator,
        // Claire.
        assertEquals("Anna Zeller, Chloe Brun, Claire Martin", group.get("name"));
        assertEquals("group", group.get("type"));
        assertEquals(me, group.get("createdBy"));
        assertEquals(Map.of(anna, true, chloe, true, me, true), group.get("members"));
        // The group starts with a welcome message that only the creator has seen.
        assertEquals("welcomeGroup", group.get("lastMessage.type"));
        assertEquals(Map.of(anna, false, chloe, false, me, true), group.get("lastMessage.seenStatus"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The chat opened by creation takes the group name as its title.
        assertEquals("Anna Zeller, Chloe Brun, Claire Martin", chat.getTitle().toString());
        ((EditText) chat.findViewById(R.id.messageInput)).setText("Welcome to our group");
        chat.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A sent message becomes the group's lastMessage.text.
        assertEquals("Welcome to our group", FirebaseFirestore.getInstance().collection("conversations")
                .document(group.getId()).get().getResult().get("lastMessage.text"));
    }
}
