/*
 * Tests ChatActivity against Firestore and Storage, with users created by
 * NetworkingActivityTest.signUp. openChat opens the chat the way the networking screen does, send
 * and drag act as a user would, and contact and messages read the stored data back for assertions.
 * The tests cover creating a private conversation or a group, sending and receiving text, paging
 * older messages and images from the gallery and from CameraActivity. They also check that the
 * input is hidden when networking is switched off.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.activities.NetworkingActivityTest.openedFromNetworking;
import static com.drareren.fenvebex.jni2023.activities.NetworkingActivityTest.signUp;
import static com.drareren.fenvebex.jni2023.activities.NetworkingActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.BitmapFileStore;
import app.contacts.ContactRepository;
import app.data.ContactDocumentParser;

import com.afollestad.materialdialogs.WhichButton;
import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.repository.networking.Contact;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FirebaseStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Parses the users document with the app's own parser, so the test sees a Contact as the
     * screens do; getResult is read without waiting.
     */
    private Contact contact(String uid) {
        return ContactDocumentParser.toContact(firestore.collection("users").document(uid).get().getResult());
    }

    /**
     * Sorted newest first: index 0 is the last message sent, and with twelve messages index 11 is
     * the first.
     */
    private List<DocumentSnapshot> messages(String conversationId) {
        return firestore.collection("conversations").document(conversationId).collection("messages")
                .orderBy("timestamp", Query.Direction.DESCENDING).get().getResult().getDocuments();
    }

    /** Claire signed in with networking on, as the networking screen leaves her; the chat opened as it opens it. */
    private ChatActivity openChat(Contact... recipients) throws Exception {
        openedFromNetworking();
        Activity networking = Robolectric.buildActivity(Activity.class).setup().get();
        // The start may follow asynchronous work, so the intent is awaited. Each call builds a new
        // ChatActivity, which is how the tests reopen a chat.
        ChatActivity.Companion.startWithContacts(networking, List.of(recipients));
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * The text is set untrimmed; trimming and the empty check are left to the screen.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.messageInput)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        // Runs the work the click posted, so the write has been issued before the caller reads
        // Firestore.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the list down, towards older messages. */
    private static void drag(View view) {
        // Down at y 50, move to y 250, up at y 250 over 100 ms. That is a 200-pixel pull downward,
        // towards the older end of a list showing the newest messages.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 250, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChatWithAContactIsCreatedAndCarriesTextBothWays() throws Exception {
        // Claire signs up last and is the one openChat leaves signed in, so her id is kept as me.
        String anna = signUp(201, "Anna", "Zeller");
        String me = signUp(101, "Claire", "Martin");
        ChatActivity chat = openChat(contact(anna));
        RecyclerView list = chat.findViewById(R.id.recyclerView);

        // The conversation id appears on Claire's contact only once the chat has created it, so
        // await polls until privateConversationId has a key.
        String conversationId = await(() -> contact(me).getPrivateConversationId().keySet().stream().findFirst().orElse(null));
        assertEquals(Map.of(anna, true, me, true), firestore.collection("conversations").document(conversationId).get().getResult().get("members"));
        assertTrue(contact(anna).getPrivateConversationId().containsKey(conversationId));
        assertEquals("Anna Zeller", chat.listBinding.title.getText().toString());

        // "  Hello Anna  " is stored as "Hello Anna" and the input is cleared. "   " is empty once
        // trimmed and sends nothing, so exactly one message exists.
        send(chat, "  Hello Anna  ");
        assertEquals("", ((EditText) chat.findViewById(R.id.messageInput)).getText().toString());
        send(chat, "   ");
        assertEquals(1, messages(conversationId).size());
        assertEquals("Hello Anna", messages(conversationId).get(0).get("text"));
        await(() -> texts(list).contains("Hello Anna"));
        // After a send the sender is marked as having seen it and the recipient is not.
        assertEquals(Map.of(anna, false, me, true), firestore.collection("conversations").document(conversationId).get().getResult().get("lastMessage.seenStatus"));

        // Anna's device writes her answer, as the chat screen writes a message
        firestore.batch()
                .set(firestore.collection("conversations").document(conversationId).collection("messages").document(),
                        Map.of("type", "text", "text", "Hi Claire", "fullName", "Anna Zeller", "senderId", anna, "timestamp", FieldValue.serverTimestamp()))
                .update(firestore.collection("conversations").document(conversationId),
                        Map.of("lastMessage", Map.of("type", "text", "text", "Hi Claire", "senderId", anna, "seenStatus", Map.of(anna, true, me, false))))
                .commit();
        // The answer shows up through the live listener. The first text in the list is Anna's
        // name, shown with her message.
        await(() -> texts(list).contains("Hi Claire"));
        assertEquals("Anna Zeller", texts(list).get(0));
        // Displaying Anna's message sets Claire's entry in lastMessage.seenStatus to true.
        await(() -> Boolean.TRUE.equals(firestore.collection("conversations").document(conversationId).get().getResult().get("lastMessage.seenStatus." + me)));

        // opened again with Anna, the chat finds their private conversation
        chat = openChat(contact(anna));
        // Reopening with Anna reuses the private conversation: still one conversation document,
        // whose newest message is this one.
        send(chat, "Still there?");
        assertEquals(1, firestore.collection("conversations").get().getResult().getDocuments().size());
        assertEquals("Still there?", messages(conversationId).get(0).get("text"));
    }

    @Test
    public void olderMessagesComeInPagesOfTenAndTheInputFollowsTheNetworkingSwitch() throws Exception {
        String anna = signUp(201, "Anna", "Zeller");
        String me = signUp(101, "Claire", "Martin");
        ChatActivity chat = openChat(contact(anna));
        // Twelve messages, two more than one page of ten.
        for (int i = 1; i <= 12; i++) {
            send(chat, "Message " + i);
        }
        // A fresh screen loads only the newest ten.
        chat = openChat(contact(anna));
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 10);
        // the oldest message, not loaded yet, is edited on another device
        String conversationId = contact(me).getPrivateConversationId().keySet().iterator().next();
        // Index 11 is the oldest of the twelve. It is edited while still outside the loaded page,
        // and the next page must still load.
        firestore.collection("conversations").document(conversationId).collection("messages")
                .document(messages(conversationId).get(11).getId()).update(Map.of("text", "Message 1, edited"));
        shadowOf(Looper.getMainLooper()).idle();
        // The drag asks for the next page: 10 loaded plus the remaining 2 gives 12.
        drag(list);
        await(() -> list.getAdapter().getItemCount() == 12);

        View input = chat.findViewById(R.id.linearInputContainer);
        assertTrue(input.isShown());
        // With networking switched off the input container is hidden; the second argument is null
        // here.
        ContactRepository.setNetworkEnabled(false, null);
        await(() -> !input.isShown());
    }

    @Test
    public void aPickedImageIsStoredSentShownAndOpensTheViewer() throws Exception {
        String anna = signUp(201, "Anna", "Zeller");
        signUp(101, "Claire", "Martin");
        ChatActivity chat = openChat(contact(anna));
        // 40x30 red, so (20, 15) is its centre pixel.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these PNG bytes for the URI, so the pick result below
        // resolves to this image.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        chat.findViewById(R.id.galleryButton).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the pick result back as the gallery would, with the URI as data.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // Row 0 may not be bound, or its bitmap not loaded yet; returning null keeps await
        // polling.
        ImageView image = await(() -> {
            View row = list.getChildAt(0);
            ImageView view = row == null ? null : row.findViewById(R.id.imageViewImage);
            return view != null && view.getDrawable() instanceof BitmapDrawable ? view : null;
        });
        assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 15));
        // Clicking the sent image starts ActivityImageViewer. The picked bitmap is also kept in
        // BitmapFileStore under "file".
        image.performClick();
        Intent viewer = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(ActivityImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Color.RED, BitmapFileStore.loadBitmap(new WeakReference<>(app), "file").getPixel(20, 15));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsStoredAndSent() throws Exception {
        String anna = signUp(201, "Anna", "Zeller");
        String me = signUp(101, "Claire", "Martin");
        ChatActivity chat = openChat(contact(anna));
        String conversationId = await(() -> contact(me).getPrivateConversationId().keySet().stream().findFirst().orElse(null));

        chat.findViewById(R.id.cameraButton).performClick();
        Intent take = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The camera screen is built from the chat's for-result intent. Back followed by the
        // negative answer ends it, and its result code and intent are handed back to the chat as
        // Android would.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, take).setup().get();
        CameraActivityTest.takePicture(camera, Color.BLUE);
        camera.onBackPressed();
        CameraActivityTest.answer(WhichButton.NEGATIVE);
        shadowOf(chat).receiveResult(take, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // Polls until the newest message carries a photoUrl.
        String photo = await(() -> messages(conversationId).isEmpty() ? null : (String) messages(conversationId).get(0).get("photoUrl"));
        // 1 << 20 is 1048576 bytes, the most the download may return.
        byte[] stored = FirebaseStorage.getInstance().getReferenceFromUrl(photo).getBytes(1 << 20).getResult();
        Bitmap sent = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The stored photo keeps the 64-pixel width of the taken frame. A blue channel above 200
        // at its centre (32, 24) allows for JPEG loss.
        assertEquals(64, sent.getWidth());
        assertTrue(Color.blue(sent.getPixel(32, 24)) > 200);
    }

    @Test
    public void aChatWithTwoContactsIsAGroupNoPrivateConversationOfEither() throws Exception {
        String anna = signUp(201, "Anna", "Zeller");
        String bruno = signUp(202, "Bruno", "Keller");
        String me = signUp(101, "Claire", "Martin");
        // Two recipients make a group: type group, all three as members, and no private
        // conversation id on Claire's contact.
        openChat(contact(anna), contact(bruno));
        DocumentSnapshot conversation = await(() -> {
            List<DocumentSnapshot> all = firestore.collection("conversations").get().getResult().getDocuments();
            return all.isEmpty() ? null : all.get(0);
        });
        assertEquals("group", conversation.get("type"));
        assertEquals(Map.of(anna, true, bruno, true, me, true), conversation.get("members"));
        assertTrue(contact(me).getPrivateConversationId().isEmpty());
    }
}
