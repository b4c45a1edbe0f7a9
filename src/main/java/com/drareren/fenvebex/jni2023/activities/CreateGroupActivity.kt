/*
 * Lets the user pick contacts from a cached list and creates a group conversation in Firestore.
 * onCreate inflates the layout, passes the current title to the repo, then renames the screen and
 * wires the views. The adapter's selection count enables the create button. On press, createGroup
 * adds the contact held in SelectedContactHolder to the selection, builds the Firestore map and a
 * matching local Conversation, writes the map, and opens ChatActivity only when the write
 * succeeds.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseToolbarActivity
import app.base.ToolbarReadyCallback
import app.base.Screen
import app.binding.CreateGroupBinding
import app.chat.ContactCache
import app.chat.SelectedContactHolder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.drareren.fenvebex.jni2023.repository.networking.ChatMessage
import com.drareren.fenvebex.jni2023.repository.networking.Contact
import com.drareren.fenvebex.jni2023.repository.networking.Conversation
import app.search.ContactAdapter
import app.contacts.ViewUtils

class CreateGroupActivity : BaseToolbarActivity() {

    private lateinit var binding: CreateGroupBinding
    private lateinit var adapter: ContactAdapter

    override fun getScreenType(): Screen = Screen.LIST

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {
        // No intent param to use
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The previous title is handed to the repo before it is overwritten, so swapping these two
        // lines would submit "Groups" instead.
        repo.submitTitle(title as String)
        title = "Groups"

        setupViews()
    }

    override fun onActionSelected(action: View) {
        // nothing
    }

    private fun setupViews() {
        setLoadingListener(object : ToolbarReadyCallback() {
            override fun onToolbarReady() {
                ViewUtils.hide(listBinding.textViewActionBarMessages)
            }
        })

        adapter = ContactAdapter(ContactCache.contacts)

        // The button is enabled only when the adapter reports more than one: a count of 1 leaves
        // it disabled, 2 enables it.
        adapter.setOnItemClickListener { count: Int ->
            binding.buttonCreate.isEnabled = count > 1
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.buttonCreate.setOnClickListener {
            createGroup()
        }
    }

    private fun createGroup() {
        val firestore = FirebaseFirestore.getInstance()
        val currentUid = FirebaseAuth.getInstance().currentUser?.uid
        // toMutableList makes a copy, so appending the held contact leaves the adapter's own
        // selection untouched. The held contact must be set before the button is pressed, or the
        // !! throws. With selected "Ann Lee" and "Bo Kim" and held "Cy Day", the group name
        // becomes "Ann Lee, Bo Kim, Cy Day".
        val selectedContacts: MutableList<Contact> = adapter.getSelectedContacts().toMutableList()
        // Append the held contact to the list of selected contacts
        selectedContacts.add(SelectedContactHolder.contact!!)

        // Concat selected contacts' names to build group name
        val groupName = selectedContacts.joinToString(separator = ", ") { it.fullName }

        // document() with no path generates an ID locally without any network call, so the ID can
        // be stored inside the document itself as conversationId.
        val conversationRef = firestore
            .collection("conversations")
            .document()

        val newDocID = conversationRef.id

        // Compute seenStatus dict: it is a Map<String, Boolean> where:
        // userID: true -> seen
        // userID: false -> not seen
        val seenStatus = selectedContacts.associate { contact ->
            contact.authId to (currentUid == contact.authId)
        }

        // Creating welcome lastMessage object
        val lastMessage = mapOf(
            "fullName" to "",
            "timestamp" to FieldValue.serverTimestamp(), // Set timestamp to server time
            "senderId" to "",
            "type" to "welcomeGroup",
            "seenStatus" to seenStatus
        )

        // Creating members dict
        val members = selectedContacts.associate { contact ->
            contact.authId to true
        }

        // Build new data object
        val newConversationData = mapOf(
            "name" to groupName,
            "createdAt" to FieldValue.serverTimestamp(), // Set timestamp to server time
            "members" to members,
            "type" to "group",
            "conversationId" to newDocID, // set "conversationId" field to the generated document ID
            "lastMessage" to lastMessage,
            "createdBy" to (currentUid?: "") // set "createdBy" to current user ID
        )

        // Create message object
        val newMessage = run {
            ChatMessage().apply {
                type = "welcomeGroup"
                // seenStatus is true only for the signed-in user's authId; with no signed-in user
                // every entry is false. Contacts sharing an authId collapse into one key, and
                // associate keeps the last one.
                this.seenStatus = seenStatus
            }
        }

        // Create new conversation object
        val newConversation = Conversation(newDocID).apply {
            // This local object mirrors the written map so the chat screen can open without
            // reading the document back; it has no createdAt, because that value is set by the
            // server.
            name = groupName
            this.members = members
            type = "group"
            this.lastMessage = newMessage
            createdBy = currentUid ?: ""
        }

        // Write data to Firestore
        conversationRef
        .set(newConversationData)
        .addOnSuccessListener {
            // Runs only after Firestore confirms the write, and finish removes this screen so
            // going back from the chat skips it.
            ChatActivity.startWithConversation(this, newConversation)
            finish()
        }
        .addOnFailureListener {
            // On failure the screen stays open with its selection, so the user can press create
            // again.
            Toast.makeText(this, "Creating group failed!!", Toast.LENGTH_SHORT).show()
        }
    }

}
