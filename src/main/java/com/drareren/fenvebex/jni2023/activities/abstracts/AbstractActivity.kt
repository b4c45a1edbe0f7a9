/*
 * Shows a paged, searchable list in a RecyclerView, fed by the paging flow from SearchViewModel.
 * onCreate wires the adapter, pull-to-refresh, the search view's listener and the filter observer,
 * then starts an unfiltered load. Every load or search cancels the previous collection job before
 * collecting a fresh flow into the adapter. A lazily opened Realm instance is shared with the view
 * model.
 */
package com.drareren.fenvebex.jni2023.activities.abstracts

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.LoadState
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.ActivityAbstractBinding
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.decoration.DividerItemDecoration
import app.directory.PagedItemAdapter
import app.event.AppSettings
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView
import io.realm.Realm
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import search.SearchViewModel

class AbstractActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityAbstractBinding

    private val realm: Realm by lazy { Realm.getDefaultInstance() }

    /** The collection of the latest search; a new search or reload cancels it. */
    private var searchJob: Job? = null

    private val adapter by lazy {
        // Clicks on items whose presentation id is null are ignored; other ids are passed on as
        // strings.
        PagedItemAdapter { item ->
            if (item.presentation.id != null)
            Navigator.openAbstractDetails(this, item.presentation.id.toString())
        }
    }

    private val viewModel: SearchViewModel by viewModels {
        viewModelFactory {
            // The factory runs only when the view model store has no instance yet, so a rotation
            // reuses the view model built with the first activity's Realm.
            initializer {
                val repo = (applicationContext as K4App).provideRepository()
                val res = resources
                SearchViewModel(realm, repo, res)
            }
        }
    }

    override fun getScreenType(): Screen = Screen.LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAbstractBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerViewAbstract.adapter = adapter
        ViewUtils.addItemDecorationOnce(binding.recyclerViewAbstract, DividerItemDecoration())

        // Pull-to-refresh reruns the unfiltered load, so any current keyword and filters are
        // dropped from the results.
        binding.swipeRefresh.setOnRefreshListener { loadAbstract() }

        setupSearchView()
        observeFilters()
        loadAbstract()

        // The spinner shows only while a refresh is Loading, so the initial load and every search
        // also show it, and it stops on NotLoading or Error.
        adapter.addLoadStateListener { loadState ->
            binding.swipeRefresh.isRefreshing = loadState.refresh == LoadState.Loading
        }
    }

    override fun onDestroy() {
        // Closes the Realm instance that was also handed to SearchViewModel, unless a rotation
        // hands that view model on to the new activity.
        if (!isChangingConfigurations) realm.close()
        super.onDestroy()
    }

    override fun onUserLoaded(userSettings: AppSettings) {
        super.onUserLoaded(userSettings)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        userSettings.topBackgroundColorValue?.let {
            binding.searchView.background = ColorDrawable(Color.parseColor(it))
        }
    }

    override fun onActionSelected(actionView: View) {

    }

    override fun onIntentReceived(data: Bundle?, intent: Intent) {

    }

    private fun loadAbstract() {
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            // collectLatest cancels a pending submitData when a newer PagingData arrives, so only
            // the latest page set is presented.
            viewModel.search("", emptyList()).collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun searchAbstractsByKeywordAndFilters(
        keyword: String?,
        filters: List<SearchView.Filter>? = null
    ) {
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            // A null keyword becomes "" and null filters become an empty list, so a cleared search
            // asks for the same results as loadAbstract.
            viewModel.search(keyword ?: "", filters ?: emptyList()).collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun setupSearchView() {
        binding.searchView.setListener(object : SearchView.EmptySearchListener() {
            override fun onSearch(query: String?, filters: List<SearchView.Filter>?) {
                searchAbstractsByKeywordAndFilters(query, filters)
            }

            override fun onQuerySubmitted(query: String?) {
                // Passes no filters, so a submitted query searches by keyword alone.
                searchAbstractsByKeywordAndFilters(query)
            }

            override fun onCancel() {
                loadAbstract()
            }
        })
    }

    private fun observeFilters() {
        // Bound to this activity's lifecycle, so filter updates reach the search view only while
        // it is started.
        viewModel.filters.observe(this) { updatedFilters ->
            binding.searchView.setFilters(updatedFilters)
        }
    }

}
