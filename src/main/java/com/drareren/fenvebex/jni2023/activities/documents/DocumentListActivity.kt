package com.drareren.fenvebex.jni2023.activities.documents

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.work.WorkManager
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.DocumentListBinding
import app.contacts.Navigator
import app.directory.DocumentAdapter
import io.realm.Realm
import sync.DocumentsViewModel

class DocumentListActivity : BaseToolbarActivity() {
    private lateinit var binding: DocumentListBinding
    private val adapter = DocumentAdapter()

    /**
     * Opened on first access, which happens when the view model factory runs. It is closed in
     * onDestroy, unless the activity is recreated for a configuration change.
     */
    private val realmHolder: Realm by lazy {
        Realm.getDefaultInstance()
    }

    private val viewModel: DocumentsViewModel by viewModels {
        viewModelFactory {
            initializer {
                DocumentsViewModel(
                    realmHolder,
                    WorkManager.getInstance(this@DocumentListActivity)
                )
            }
        }
    }

    override fun getScreenType(): Screen {
        return Screen.VIEWER
    }

    override fun onActionSelected(view: View) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DocumentListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        repo.submitTitle(title as String)

        binding.recyclerView.adapter = adapter

        adapter.itemClickListener = { item, _, _ ->
            Navigator.openDocument(this, item.url ?: "", item)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.startDownload()
        }
        // The spinner of a pull stops once the download has ended, with or without new documents.
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("documents-work").observe(this) { infos ->
            if (infos.all { it.state.isFinished }) binding.swipeRefreshLayout.isRefreshing = false
        }

        viewModel.documents.observe(this) {
            // Each emission replaces the whole list; no diffing is done here.
            adapter.replaceData(it)
        }
    }

    override fun onDestroy() {
        // On a rotation the view model, which the new activity reuses, keeps reading this Realm.
        if (!isChangingConfigurations) realmHolder.close()
        super.onDestroy()
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) = Unit
}
