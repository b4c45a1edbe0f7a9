/*
 * Builds the networking hub from three live Firestore listeners. The current user's document
 * drives the switch and the lists' visibility, the contacts snapshot fills page 0, and the
 * conversations snapshot fills page 1 and the unread counter. Each snapshot replaces a whole list,
 * and the listeners stay registered until onDestroy. The two adapters are made once and handed to
 * a small pager, so both pages keep the same adapter instances however often the pager rebuilds
 * its views.
 */
package com.drareren.fenvebex.jni2023.activities

import adapter.BaseViewHolder
import adapter.ItemAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.base.BaseToolbarActivity
import app.base.CreateGroupClickListener
import app.base.Screen
import app.binding.ContactItemBinding
import app.binding.ConversationItemBinding
import app.binding.NetworkingActivityBinding
import app.chat.ContactCache
import app.contacts.ContactRepository
import app.contacts.ViewUtils
import com.drareren.fenvebex.jni2023.repository.networking.Contact
import com.drareren.fenvebex.jni2023.repository.networking.Conversation
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.messaging.FirebaseMessaging

/**
 * The networking hub, opened by Navigator.openNetworking and by a chat notification: a pager with
 * the contacts (page 0) and the conversations (page 1) of the signed-in user, the number of
 * conversations whose last message this user has not seen, and the switch that enables networking.
 * A contact opens a chat with that contact, a conversation opens its chat, and the toolbar's
 * create-group icon opens CreateGroupActivity.
 */
class NetworkingActivity : BaseToolbarActivity() {

    private lateinit var binding: NetworkingActivityBinding

    /**
     * Created with the activity and shared with the pager; the listeners write into these adapters
     * directly.
     */
    private val contacts = ContactListAdapter()
    private val conversations = ConversationListAdapter()

    // Firestore listeners, removed in onDestroy.
    private val registrations = mutableListOf<ListenerRegistration>()

    override fun getScreenType() = Screen.LIST

    override fun onActionSelected(view: View) {}

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NetworkingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        repo.submitTitle(title as String)

        // BaseToolbarActivity calls this when the toolbar's create-group icon is clicked.
        createGroupClickListener = object : CreateGroupClickListener {
            override fun onCreateGroupClick() {
                startActivity(Intent(this@NetworkingActivity, CreateGroupActivity::class.java))
            }
        }
        // Opens a chat with a list holding just this one contact.
        contacts.setItemClickListener { contact, _, _ ->
            ChatActivity.startWithContacts(this, listOf(contact))
        }
        // Opens the chat of the existing conversation itself.
        conversations.setItemClickListener { conversation, _, _ ->
            ChatActivity.startWithConversation(this, conversation)
        }
        // The argument order sets the page numbers used just below: contacts at 0, conversations
        // at 1.
        binding.viewPager.adapter = ListPagerAdapter(contacts, conversations)
        binding.contactsImage.setOnClickListener { binding.viewPager.currentItem = 0 }
        binding.conversationsImage.setOnClickListener { binding.viewPager.currentItem = 1 }
        // The switch has already toggled when the click arrives; the user document's listener
        // below then shows the stored state.
        binding.networkSwitch.setOnClickListener {
            ContactRepository.setNetworkEnabled(binding.networkSwitch.isChecked, null)
        }

        // observeCurrentUser also makes the user the selected contact that the chat screens read.
        registrations += ContactRepository.observeCurrentUser { showNetworkState(it) }
        // observeContacts also fills ContactCache, which CreateGroupActivity lists.
        registrations += ContactRepository.observeContacts { contacts.replaceData(it) }
        // Each snapshot refills the list and recounts unread conversations from that same list.
        registrations += ContactRepository.observeConversations {
            conversations.replaceData(it)
            showUnreadCount(it)
        }
    }

    override fun onDestroy() {
        // Removing the listeners first keeps snapshots from reaching the views of a finished
        // activity.
        registrations.forEach { it.remove() }
        super.onDestroy()
    }

    /**
     * With networking off, the lists give way to the disabled text. Push messages on the user's
     * topic follow the same flag, as at login.
     */
    private fun showNetworkState(contact: Contact) {
        binding.networkSwitch.isChecked = contact.isNetworkEnable
        ViewUtils.setVisible(binding.viewPager, contact.isNetworkEnable)
        ViewUtils.setVisible(binding.disabledNetworkingText, !contact.isNetworkEnable)
        // The topic is named by the user's auth id, so switching off stops pushes sent to that
        // topic.
        if (contact.isNetworkEnable) {
            FirebaseMessaging.getInstance().subscribeToTopic(contact.authId)
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(contact.authId)
        }
    }

    /**
     * Counts the conversations whose last message is marked unseen for the signed-in user; the
     * counter is hidden at zero.
     */
    private fun showUnreadCount(list: List<Conversation>) {
        // The uid is the key into each last message's seen map.
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        // Only an explicit false counts; a missing entry, or no signed-in user, leaves a
        // conversation out. For example, marks of false, true and missing give a count of 1.
        val count = list.count { it.lastMessage?.seenStatus?.get(uid) == false }
        binding.unreadCounter.text = count.toString()
        ViewUtils.setVisible(binding.unreadCounter, count > 0)
    }

    /**
     * One RecyclerView page per list adapter, in the order given.
     */
    private class ListPagerAdapter(private vararg val lists: RecyclerView.Adapter<*>) : PagerAdapter() {
        /**
         * The page count follows the adapters passed in, which is two here.
         */
        override fun getCount() = lists.size

        /**
         * The page object returned by instantiateItem is the view itself.
         */
        override fun isViewFromObject(view: View, page: Any) = view === page

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each instantiation makes a fresh RecyclerView bound to the same adapter, so the list
            // state lives in the adapter, not in the page.
            val page = RecyclerView(container.context)
            page.layoutManager = LinearLayoutManager(container.context)
            page.adapter = lists[position]
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
            // Only the view is dropped; its adapter is kept for the next page.
            container.removeView(page as View)
        }
    }

    private class ContactListAdapter : ItemAdapter<Contact, BaseViewHolder<Contact>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Contact> {
            // Rows are inflated unattached, and RecyclerView attaches them itself.
            val row = ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return object : BaseViewHolder<Contact>(row) {
                override fun bind(item: Contact) {
                    row.itemContactTextViewName.text = item.fullName
                    // The indicator shows only for contacts with networking on.
                    ViewUtils.setVisible(row.itemContactImageViewActivityIndicator, item.isNetworkEnable)
                }
            }
        }
    }

    /**
     * A conversation without a name shows its members' names, as the chat's title does.
     */
    private class ConversationListAdapter : ItemAdapter<Conversation, BaseViewHolder<Conversation>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Conversation> {
            val row = ConversationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return object : BaseViewHolder<Conversation>(row) {
                override fun bind(item: Conversation) {
                    // Names only the members present in ContactCache, which the contacts listener
                    // fills. Unknown members are left out, and the name may be blank until
                    // contacts load.
                    row.nameText.text = item.name.ifEmpty {
                        ContactCache.contacts.filter { item.memberIds.contains(it.authId) }
                            .joinToString(", ", transform = ConversationNameSelector)
                    }
                    // Blank when the conversation has no last message.
                    row.messageText.text = item.lastMessage?.text
                }
            }
        }
    }
}
