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
import app.directory.LabelAdapter
import io.realm.Realm
import sync.DocumentsViewModel

class DocumentListActivity : BaseToolbarActivity() {
    private lateinit var binding: DocumentListBinding
    private val adapter = LabelAdapter()

    /**
     * Opened on first access, which happens when the view model factory runs. It is closed in
     * onDestroy.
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

        viewModel.documents.observe(this) {
            // Each emission replaces the whole list; no diffing is done here.
            adapter.replaceData(it)
        }
    }

    override fun onDestroy() {
        // The lazy Realm already exists here because onCreate observes the view model that opens
        // it. Reading the property does not open a fresh instance just to close it.
        realmHolder.close()
        super.onDestroy()
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) = Unit
}
