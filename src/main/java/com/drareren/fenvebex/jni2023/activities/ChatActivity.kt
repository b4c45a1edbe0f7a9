/*
 * Runs a chat screen on Firestore. A conversation comes from the launching intent, either
 * serialized directly or found or created from recipient contacts, and the loading, title, input
 * and listener setup start only inside that resolve callback. Messages load newest first in pages
 * of ten, then a snapshot listener merges live changes into one shared list that pagination, the
 * listener and image uploads all push to the adapter. Sends use write batches that add the
 * message, replace lastMessage and, for private chats, stamp each member's privateConversationId
 * map.
 */
package com.drareren.fenvebex.jni2023.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseToolbarActivity
import app.base.ToolbarReadyCallback
import app.base.Screen
import app.binding.ChatBinding
import app.chat.ContactCache
import app.chat.FirestoreChatMapper
import app.chat.SelectedContactHolder
import app.contacts.ViewUtils
import app.data.ContactDocumentParser
import app.search.ChatAdapter
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.drareren.fenvebex.jni2023.repository.networking.ChatMessage
import com.drareren.fenvebex.jni2023.repository.networking.Contact
import com.drareren.fenvebex.jni2023.repository.networking.Conversation
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

class ChatActivity : BaseToolbarActivity() {

    private lateinit var binding: ChatBinding

    private var adapter = ChatAdapter()

    private val firestore = FirebaseFirestore.getInstance()

    /**
     * Newest message sits at index 0: the live listener inserts at the front and each older page
     * is appended at the end, matching the reversed layout set in setupRecyclerView.
     */
    private val messages = mutableListOf<ChatMessage>()

    /**
     * Set only in the resolveConversation callback, so reading it earlier throws; this is why
     * onCreate puts all conversation work inside that callback.
     */
    private lateinit var conversation: Conversation

    private var messageListener: ListenerRegistration? = null
    private var contactListener: ListenerRegistration? = null

    /**
     * Last document of the most recent page, given to startAfter for the next one. It stays null
     * until the first page arrives, which is how loadMessages tells the first page apart.
     */
    private var paginationCursor: DocumentSnapshot? = null

    private var keyboardOpen = false
    /**
     * Read by PaginationScrollListener so that a second page request does not start while one is
     * in flight.
     */
    internal var loadingMore = false
        private set
    /**
     * Once true, no more pages are requested; it is set when a page returns fewer than ten
     * documents or none.
     */
    internal var reachedEnd = false
        private set

    override fun getScreenType() = Screen.LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setLoadingListener(object : ToolbarReadyCallback() {
            override fun onToolbarReady() {
                ViewUtils.setVisible(listBinding.textViewActionBarMessages, false)
            }
        })
        repo.submitTitle(title as String)
        val conv = parseConversationExtra(intent)
        val contacts = parseRecipientContacts(intent)
        validateArguments(conv, contacts)
        // The callback may run at once, when the intent carried a conversation, or later after
        // Firestore reads and a batch commit. The UI wiring below therefore waits until a
        // conversation exists.
        resolveConversation(conv, contacts) { created ->
            conversation = created
            loadFirstMessages()

            updateTitle()
            setupUi()
            observeInputVisibility()
            markConversationSeen()
        }
    }

    /**
     * Shows the message input only while the held contact is network-enabled, first from the
     * cached contact and then on each snapshot of the signed-in user's document. A null snapshot,
     * for example on a listener error, or a parse result that is not enabled hides the input.
     */
    private fun observeInputVisibility() {
        ViewUtils.setVisible(
            binding.linearInputContainer, SelectedContactHolder.contact!!.isNetworkEnable
        )
        contactListener = firestore.collection("users").document(
            FirebaseAuth.getInstance().currentUser!!.uid
        ).addSnapshotListener { snapshot, error ->

            ViewUtils.setVisible(
                binding.linearInputContainer, snapshot != null &&
                        ContactDocumentParser.toContact(snapshot)?.isNetworkEnable == true
            )
        }
    }

    private fun setupListeners() {

        setupKeyboardListener()
        setupRecyclerView()

        binding.sendButton.setOnClickListener {
            sendText()
        }

        binding.cameraButton.setOnClickListener {
            launchCamera()
        }

        binding.galleryButton.setOnClickListener {
            pickFromGallery()
        }
    }

    private fun setupKeyboardListener() {
        // Treats a gap of more than 300 pixels between the window's root view and this layout as
        // the soft keyboard being shown, and on that change scrolls to position 0 so the newest
        // message stays in view.
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener {

            val rootView = binding.rootLayout.rootView
            val heightDiff = rootView.height -
                    binding.rootLayout.height

            if (heightDiff > 300 && !keyboardOpen) {
                keyboardOpen = true
                binding.recyclerView.scrollToPosition(0)
            } else {
                keyboardOpen = false
            }
        }
    }

    private fun setupRecyclerView() {
        adapter.setImageClickListener { img, view ->
            ActivityImageViewer.show(WeakReference(this), img, view)
        }
        val manager = LinearLayoutManager(this).apply {

            // With reverse layout, position 0 (the newest message) sits at the bottom and higher
            // positions go upward. Scrolling to 0 therefore shows the latest message, and reaching
            // the last position means the oldest loaded message is on screen.
            setStackFromEnd(true)
            setReverseLayout(true)
        }

        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addOnScrollListener(
            PaginationScrollListener(manager, this)
        )
    }

    /**
     * Looks for a private conversation shared by the held contact and the single recipient by
     * intersecting the keys of both privateConversationId maps, which createConversation and
     * sendMessage fill. It passes null when there are several recipients, when no id is shared, or
     * when the parser returns null, and each of these leads to creation. With an empty list
     * nothing is called back.
     */
    private fun findExistingPrivateConversation(
        contacts: List<Contact>,
        callback: (Conversation?) -> Unit
    ) {

        if (contacts.size > 1) {
            // Several recipients never share a private conversation, so a new one is created.
            callback(null)
            return
        }

        if (contacts.size != 1) return

        val myConversations =
            SelectedContactHolder.contact!!.privateConversationId.keys

        val otherConversations =
            contacts[0].privateConversationId.keys

        // Keeps the order of the held contact's keys, so with several shared ids the first of
        // those is used.
        val common =
            myConversations.toList().intersect(otherConversations.toSet())

        if (common.isNotEmpty()) {

            val convId = common.first()

            firestore.collection("conversations")
                .document(convId)
                .get()
                .addOnSuccessListener { snap ->

                    callback(
                        ContactDocumentParser.toConversation(snap)
                    )
                }

        } else {

            callback(null)
        }
    }

    /**
     * Listens to the whole messages collection, with no ordering or limit. Its first snapshot
     * reports every existing message as ADDED, and handleMessageChanges skips any that are already
     * held or not newer than the oldest loaded one.
     */
    private fun startListeningMessages() {

        messageListener = firestore.collection("conversations")
            .document(conversation.conversationId)
            .collection("messages")
            .addSnapshotListener { snapshot, error ->

                if (snapshot != null) {
                    handleMessageChanges(snapshot)
                }
            }
    }

    /**
     * Applies one snapshot's changes to the shared list, then refreshes the adapter once. The
     * incoming and outgoing flags are overwritten for each added message, so the scroll to the
     * newest item and the seen marking follow the last message added in the batch.
     */
    private fun handleMessageChanges(snapshot: QuerySnapshot) {

        var hasNewMessage = false
        var newMessageIncoming = false
        var newMessageOutgoing = false
        for (change in snapshot.documentChanges) {
            val message = FirestoreChatMapper.messageFrom(change.document)
            if (change.type == DocumentChange.Type.ADDED) {

                // Relies on ChatMessage equality, so a message already loaded by pagination is not
                // added twice.
                if (messages.contains(message)) {
                    continue
                }

                // An empty list, from a conversation with no messages when the first page loaded,
                // takes the first message without any timestamp check.
                if (messages.isEmpty()) {

                    messages.add(message)
                    hasNewMessage = true
                    newMessageIncoming = !isOwnMessage(message)

                } else {

                    // Compared with the oldest loaded message, not the newest. With loaded
                    // timestamps from 50 at index 0 down to 41 at the end, an incoming 40 is
                    // skipped and an incoming 60 goes to index 0. Messages in between are normally
                    // already held and are caught by the contains check.
                    val lastLocal = messages.last()
                    // Messages without a timestamp yet (pending server time) are always shown on top.
                    if (message.timestamp != null &&
                        message.timestamp!! <= lastLocal.timestamp!!
                    ) {
                        continue
                    }

                    messages.add(0, message)
                    hasNewMessage = true
                    newMessageIncoming = !isOwnMessage(message)
                    newMessageOutgoing = isOwnMessage(message)
                }

            } else if (change.type == DocumentChange.Type.MODIFIED) {

                // An edited message replaces its entry in place, so list order is kept. One not
                // loaded (older than the loaded pages) is left to pagination.
                val index = messages.indexOf(message)
                if (index >= 0) messages[index] = message
                hasNewMessage = true

            } else if (change.type == DocumentChange.Type.REMOVED) {

                // Removes by equality; removing a message that was never loaded changes nothing
                // but still refreshes the adapter.
                messages.remove(message)
                hasNewMessage = true
            }
        }

        if (hasNewMessage) {

            adapter.updateMessages(messages)
        }

        if (newMessageOutgoing) {
            binding.recyclerView.smoothScrollToPosition(0)
        }

        if (newMessageIncoming) {
            markConversationSeen()
        }
    }

    /**
     * Writes true under the current uid inside lastMessage.seenStatus. The dotted key is a
     * Firestore field path, so only that nested entry changes and the other members' flags stay.
     * Failures are only printed.
     */
    private fun markConversationSeen() {

        val update = HashMap<String, Any>()

        update["lastMessage.seenStatus." +
                FirebaseAuth.getInstance().currentUser!!.uid] = true

        firestore.collection("conversations")
            .document(conversation.conversationId)
            .update(update)
            .addOnCompleteListener {

                if (it.exception != null) {
                    it.exception?.printStackTrace()
                }
            }
    }

    private fun isOwnMessage(message: ChatMessage): Boolean {
        return message.senderId == FirebaseAuth.getInstance().currentUser!!.uid
    }

    private fun validateArguments(
        conv: Conversation?,
        contacts: List<Contact>
    ) {

        if (conv == null && contacts.isEmpty()) {

            Exception(
                "Either Contacts is not empty or Conversation must not be null"
            )
        }
    }

    /**
     * Reads the Gson JSON that startWithConversation stores under key-conversation; returns null
     * when the extra is absent.
     */
    private fun parseConversationExtra(intent: Intent): Conversation? {

        return if (intent.hasExtra("key-conversation")) {

            Gson().fromJson(
                intent.getStringExtra("key-conversation"),
                Conversation::class.java
            )

        } else null
    }

    /**
     * Decodes the JSON list written by startWithContacts, with ContactListType giving Gson the
     * element type; returns an empty list when the extra is absent.
     */
    private fun parseRecipientContacts(intent: Intent): List<Contact> {

        return if (intent.hasExtra("key-recipientContacts")) {

            Gson().fromJson(
                intent.getStringExtra("key-recipientContacts"),
                ContactListType().type
            )

        } else ArrayList()
    }

    private fun resolveConversation(
        conv: Conversation?,
        contacts: List<Contact>,
        callback: (Conversation) -> Unit
    ) {
        // A conversation from the intent takes precedence; the contacts are used only when none
        // was passed.
        conv?.let { callback(it) } ?: findOrCreateConversation(contacts, callback)
    }

    private fun findOrCreateConversation(
        contacts: List<Contact>,
        callback: (Conversation) -> Unit
    ) {

        // FindOrCreateCallback turns a null lookup result into a createConversation call, so
        // callback receives either the found conversation or a new one.
        findExistingPrivateConversation(
            contacts,
            FindOrCreateCallback(callback, this, contacts)
        )
    }

    private fun updateTitle() {
        title = conversationTitle(conversation)
        // The toolbar may already show the screen's first title: a conversation found or created
        // on the server arrives after it.
        setActionBarTitle(title)
    }

    private fun setupUi() {

        setupListeners()
    }

    /**
     * Creates the conversation document and, for private chats, stamps each member's
     * privateConversationId map in one batch, so either all the writes land or none do. Every
     * recipient's authId plus the held contact's maps to true, and duplicates collapse into one
     * key. For example, one recipient gives two members and type private, and two recipients give
     * three members and type group.
     */
    private fun createConversation(
        contacts: List<Contact>,
        callback: (Conversation) -> Unit
    ) {

        val members = contacts.associate {
            it.authId to true
        }.toMutableMap()
        members.put(SelectedContactHolder.contact!!.authId, true)
        val type = conversationTypeFor(contacts)

        val batch = firestore.batch()

        val conversationRef = firestore
            .collection("conversations")
            .document()

        val convId = conversationRef.id

        // lastMessage starts as a welcome placeholder with an empty senderId and a server
        // timestamp; for groups, fullName lists the members' names.
        batch.set(
            conversationRef, buildConversationData(convId, members, type, mapOf("fullName" to buildGroupName(members, type), "senderId" to "",
                "timestamp" to FieldValue.serverTimestamp(),
                "type" to welcomeMessageType(type)))
        )

        if (type == "private") {

            for (memberId in members.keys) {

                val privateConversationRef =
                    firestore.collection("users")
                        .document(memberId)

                // The dotted key adds only this conversation's entry to the member's map, and
                // these entries are what findExistingPrivateConversation intersects. An update
                // needs the user document to exist, or the whole batch is rejected.
                val map = mapOf(
                    "privateConversationId.$convId" to FieldValue.serverTimestamp()
                )

                batch.update(privateConversationRef, map)
            }
        }

        batch.commit()
            .addOnSuccessListener {

                // The conversation passed on holds only the id, members and contacts known
                // locally; the stored document is not read back.
                CreateConversationCallback(convId, members, contacts, callback).invoke(it)
            }
    }

    private fun buildConversationData(
        conversationId: String,
        members: Map<String, Boolean>,
        type: String,
        lastMessage: Map<String, Any?>
    ): Map<String, Any?> {

        val data = mutableMapOf<String, Any?>()

        data["createdAt"] = FieldValue.serverTimestamp()
        data["members"] = members
        data["type"] = type
        data["conversationId"] = conversationId
        data["lastMessage"] = lastMessage

        return data
    }

    private fun conversationTypeFor(contacts: List<Contact>): String {

        // Counts recipients only: 2 or more make a group, while 1 makes private.
        return if (contacts.size > 1) "group" else "private"
    }

    /**
     * Names come from ContactCache, so members missing from the cache are left out; for example,
     * cached members Ann and Bo give "Ann, Bo".
     */
    private fun buildGroupName(
        members: Map<String, Boolean>,
        type: String
    ): String {

        return if (type == "group") {

            ContactCache.contacts
                .filter { members.containsKey(it.authId) }
                .joinToString(", ", transform = FullNameSelector)

        } else ""
    }

    private fun welcomeMessageType(type: String): String {

        return if (type == "group") "welcomeGroup" else "welcome"
    }

    /**
     * A stored name is used as it is. Otherwise the cached contacts whose authId is among
     * memberIds are joined, so the title depends on the cache and can be empty.
     */
    private fun conversationTitle(conversation: Conversation): String {

        var name = conversation.name
        if (name.isEmpty()) {

            name = ContactCache.contacts
                .filter { conversation.memberIds.contains(it.authId) }
                .joinToString(", ", transform = ConversationNameSelector)
        }
        return name
    }

    private fun sendText() {

        // Trims every character up to and including space, control characters too; input made only
        // of these sends nothing.
        val text = binding.messageInput.text.toString().trim { it <= ' ' }
        if (text.isNotEmpty()) {

            binding.messageInput.clearFocus()
            clearInputAndSend(text)
        }
    }

    private fun clearInputAndSend(text: String) {
        binding.messageInput.setText("")
        sendMessage(text, "text")
    }

    private fun sendImage(url: String) {
        sendMessage(url, "image")
    }

    /**
     * Builds the message fields: text or photoUrl by type, the sender from the held contact (empty
     * strings if missing) and a server timestamp. In one batch it adds the message document and
     * replaces the conversation's lastMessage with those fields plus seenStatus. For private chats
     * each member's privateConversationId entry is re-stamped, and findExistingPrivateConversation
     * looks up conversations through these entries.
     */
    private fun sendMessage(content: String, type: String) {

        val senderName = SelectedContactHolder.contact?.fullName ?: ""
        val senderId = SelectedContactHolder.contact?.authId ?: ""

        val conversationId = conversation.conversationId

        val messageMap = hashMapOf<String, Any?>(
            "type" to type
        )

        if (type == "image") {
            messageMap["photoUrl"] = content
        } else if (type == "text") {
            messageMap["text"] = content
        }

        messageMap["fullName"] = senderName
        messageMap["senderId"] = senderId
        messageMap["timestamp"] = FieldValue.serverTimestamp()

        val batch = firestore.batch()

        val messageRef = firestore
            .collection("conversations")
            .document(conversationId)
            .collection("messages")
            .document()

        batch.set(messageRef, messageMap)

        // Only the sender is marked as having seen it: members me and X give {me: true, X: false}.
        val lastMessageSeenStatus = conversation.memberIds.associateWith {
            SelectedContactHolder.contact?.authId == it
        }

        messageMap["seenStatus"] = lastMessageSeenStatus

        val updateLastMessage = hashMapOf<String, Any>(
            "lastMessage" to messageMap
        )

        val conversationRef = firestore
            .collection("conversations")
            .document(conversationId)

        batch.update(conversationRef, updateLastMessage)

        if (conversation.type == "private") {

            for (memberId in conversation.memberIds) {

                val ref = firestore.collection("users")
                    .document(memberId)

                val map = mapOf("privateConversationId.$conversationId" to FieldValue.serverTimestamp())

                batch.update(ref, map)
            }
        }

        // Success is only logged; the new message reaches the list through the snapshot listener.
        batch.commit()
            .addOnSuccessListener(PostedLogger::invoke)
            .addOnFailureListener { e ->
                logSendError(
                    e
                )
            }
    }

    /**
     * Adapts the lookup's nullable result: a found conversation goes straight through, and null
     * leads to createConversation with the same contacts and callback.
     */
    inner class FindOrCreateCallback(
        private val callback: (Conversation) -> Unit,
        private val activity: ChatActivity,
        private val contacts: List<Contact>
    ) : (Conversation?) -> Unit {
        override fun invoke(p1: Conversation?) {
            if (p1 != null) {
                callback(p1)

            } else {

                activity.createConversation(contacts, callback)
            }
        }
    }

    private fun launchCamera() {

        // Request code 2124 is the value onActivityResult matches for camera results.
        CameraActivity.Companion.launchForChat(
            WeakReference(this),
            2124
        )
    }

    private fun pickFromGallery() {

        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )

        // Request code 1123 marks gallery results in onActivityResult.
        startActivityForResult(intent, 1123)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // Camera (2124) and gallery (1123) results are handled the same way: the gallery's data
        // Uri, or the file the camera names. A result with neither is ignored.
        if (resultCode == Activity.RESULT_OK &&
            (requestCode == 1123 || requestCode == 2124)
        ) {

            // A gallery result carries a content Uri in data. A camera result gives a directory
            // and a file name in extras, which are joined into a file Uri, and the name is
            // asserted non-null once the directory is present.
            val imageUri = data?.data ?: data?.run {
                getStringExtra(CameraActivity.RESULT_DATA_DIR_PATH_KEY)?.let { Uri.fromFile(File(it, getStringExtra(CameraActivity.RESULT_DATA_IMAGE_FILE_NAME_KEY)!!)) }
            } ?: return

            uploadImage(imageUri)
        }
    }

    override fun onActionSelected(view: View) {
    }

    /**
     * Both registrations stay null if the conversation was never resolved, hence the safe calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        contactListener?.remove()
        messageListener?.remove()
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {
    }

    /**
     * Posts the image message before the upload starts, and photoUrl is the reference's string
     * form, a storage location rather than a download URL. When the upload succeeds, the adapter
     * is given the same list again so its rows are rebound once the file exists.
     */
    private fun uploadImage(uri: Uri) {
        val path =
            "chat-images/${conversation.conversationId}/${Date().time}"
        val reference =
            FirebaseStorage
                .getInstance()
                .getReference(path)

        val photoUrl = reference.toString()

        sendImage(photoUrl)

        reference.putFile(uri)
            .addOnFailureListener(::logUploadError)
            .addOnSuccessListener {
                adapter.updateMessages(messages)
            }
    }

    companion object {

        /**
         * Conversations and contacts travel as Gson JSON strings, which parseConversationExtra and
         * parseRecipientContacts read back.
         */
        fun startWithConversation(
            context: Context,
            conversation: Conversation
        ) {

            val intent =
                Intent(context, ChatActivity::class.java)

            intent.putExtra(
                "key-conversation",
                Gson().toJson(conversation)
            )

            context.startActivity(intent)
        }

        fun startWithContacts(
            context: Context,
            contacts: List<Contact>
        ) {

            val intent =
                Intent(context, ChatActivity::class.java)

            intent.putExtra(
                "key-recipientContacts",
                Gson().toJson(contacts)
            )

            context.startActivity(intent)
        }
    }

    /**
     * Fetches the next page of up to ten messages, newest first after paginationCursor, and
     * appends it at the older end of the list. For example, 23 messages load as 10, 10 and then 3,
     * and the short page sets reachedEnd; with exactly 20, the third request returns nothing and
     * sets it. onDone runs only on success.
     */
    fun loadMessages(onDone: (() -> Unit)? = null) {

        loadingMore = true

        buildMessagesQuery(conversation.conversationId)
            .get()
            .addOnSuccessListener { snapshot ->

                if (!snapshot.documents.isEmpty()) {

                    val olderMessages =
                        FirestoreChatMapper.messagesFrom(snapshot)

                    messages.addAll(olderMessages)

                    adapter.updateMessages(messages)

                    // Only the first page scrolls to the newest message; later pages keep the
                    // user's position.
                    if (paginationCursor == null) {
                        binding.recyclerView.scrollToPosition(0)
                    }

                    paginationCursor =
                        snapshot.documents.last()

                    loadingMore = false

                    if (snapshot.documents.size < 10) {
                        reachedEnd = true
                    }

                } else {
                    reachedEnd = true
                }

                onDone?.invoke()
            }
            .addOnFailureListener(::logPaginationError)
    }

    /**
     * Starting the listener after the first page means its initial ADDED batch meets a filled
     * list, so loaded messages are skipped rather than inserted again.
     */
    private fun loadFirstMessages() {

        loadMessages {
            startListeningMessages()
        }
    }

    /**
     * Descending timestamp order puts the newest first, so startAfter on the cursor moves toward
     * older messages.
     */
    private fun buildMessagesQuery(conversationId: String): Query {
        var query = FirebaseFirestore.getInstance()
            .collection("conversations")
            .document(conversationId)
            .collection("messages")
            .orderBy("timestamp", Query.Direction.DESCENDING)

        paginationCursor?.let {
            query = query.startAfter(it)
        }
        return query.limit(10)
    }

    private fun logUploadError(it: Exception) {
        it.printStackTrace()
    }

    private fun logPaginationError(it: Exception) {
        it.printStackTrace()
    }

    private fun logSendError(e: Exception) {
        e.printStackTrace()
    }

}
