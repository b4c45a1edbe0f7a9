package com.drareren.fenvebex.jni2023.activities.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.work.WorkManager
import adapters.MessageItemAdapter
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.MessagesActivityBinding
import app.contacts.ViewUtils
import app.decoration.DividerItemDecoration
import app.navigation.IntentFactory
import chat.messages.MessagesViewModel
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm

class MessagesActivity : BaseToolbarActivity() {

    override fun getScreenType(): Screen =
        Screen.VIEWER

    /**
     * Opened on first access, which the view model factory triggers, and closed in onDestroy unless
     * the activity is only recreated for a configuration change, as the view model keeps it.
     */
    private val messagesRealm: Realm by lazy {
        Realm.getDefaultInstance()
    }

    private lateinit var binding: MessagesActivityBinding
    private val messagesViewModel: MessagesViewModel by viewModels {
        viewModelFactory {
            initializer {
                val repo = (applicationContext as K4App).provideRepository()
                val workManager = WorkManager.getInstance(applicationContext)

                MessagesViewModel(
                    messagesRealm,
                    repo,
                    workManager
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MessagesActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        repo.submitTitle(title = title as String)

        val adapter = MessageItemAdapter {
            startActivity(IntentFactory.createIntent(this, it.message.targetType, it.message.targetId))
        }
        binding.recyclerViewMessages.adapter = adapter
        ViewUtils.addItemDecorationOnce(binding.recyclerViewMessages, DividerItemDecoration())

        // The loading flag drives the pull-to-refresh spinner both ways, so it also hides the
        // spinner when a fetch ends.
        messagesViewModel.loading.observe(this) { loading -> binding.swipeRefresh.isRefreshing = loading }
        binding.swipeRefresh.setOnRefreshListener { messagesViewModel.downloadMessages(true) }
        // The first load passes forceFetch false; only a user pull-to-refresh forces a fetch.
        messagesViewModel.downloadMessages(false)
        messagesViewModel.items.observe(this) { adapter.applyChangeSet(it.items, it.changeSet) }
    }

    override fun onDestroy() {
        // Closes the Realm this activity opened lazily; the view model was given this same
        // instance, so it stays open while the view model survives a configuration change.
        if (!isChangingConfigurations) messagesRealm.close()
        messagesViewModel.readMessages()
        super.onDestroy()
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {
    }

    override fun onActionSelected(view: View) {
    }

}
