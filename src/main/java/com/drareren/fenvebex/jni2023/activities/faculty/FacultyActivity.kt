/*
 * Shows a searchable faculty list with an index bar, fed by a view model, plus a bottom navigation
 * bar to other screens. onCreate opens a Realm, inflates the layout, wires the adapter, search
 * listener and observers, then asks the view model to load. The view model is built on first
 * access and receives that Realm, so realm must be assigned before viewModel is touched. User
 * input flows from the search view into the view model, and results return through the observed
 * loading, filters and faculties values into the refresh spinner, search view and adapter.
 */
package com.drareren.fenvebex.jni2023.activities.faculty

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.work.WorkManager
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.FacultyBinding
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.decoration.DividerItemDecoration
import app.event.AppSettings
import app.faculties.FacultiesViewModel
import adapters.IndexedAdapter
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView
import io.realm.Realm

class FacultyActivity : BaseToolbarActivity() {
  private lateinit var realm: Realm
  private lateinit var binding: FacultyBinding
  private lateinit var adapter: IndexedAdapter
  /**
   * The initializer runs only on first access of viewModel and reads the lateinit realm, so any
   * access before onCreate assigns it throws UninitializedPropertyAccessException.
   */
  private val viewModel: FacultiesViewModel by viewModels {
    viewModelFactory {
      initializer {
        val app = applicationContext as K4App
        val repository = app.provideRepository()
        val workManager = WorkManager.getInstance(applicationContext)
        FacultiesViewModel(realm, resources, repository, workManager)
      }
    }
  }

  override fun getScreenType(): Screen =
    Screen.LIST

  override fun onActionSelected(view: View) {

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    realm = Realm.getDefaultInstance()
    binding = FacultyBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setupClickListeners()
    repo.submitTitle(title as String)
    // Tapping a row opens the details screen keyed by that item's numberText.
    adapter = IndexedAdapter { item ->
      Navigator.openFacultyDetails(this@FacultyActivity, item.numberText)
    }
    binding.recyclerViewFaculty.adapter = adapter
    binding.recyclerViewFaculty.setIndexBarColor(android.R.color.white)
    binding.recyclerViewFaculty.setIndexBarTextColor(R.color.colorPrimary)
    // A hex value with zero alpha is fully transparent, so the index bar gets no visible outline.
    binding.recyclerViewFaculty.setIndexBarStrokeColor("#00000000")
    ViewUtils.addItemDecorationOnce(binding.recyclerViewFaculty, DividerItemDecoration())
    // The pull gesture is off, so the refresh widget only acts as a loading indicator driven by
    // viewModel.loading. The listener takes effect only if isEnabled is set back to true.
    binding.swipeRefresh.isEnabled = false
    binding.swipeRefresh.setOnRefreshListener { onRefresh() }
    binding.searchView.setListener(object : SearchView.EmptySearchListener() {
      override fun onSearch(query: String?, filters: List<SearchView.Filter>?) {
        // Null filters become an empty mutable list, so the view model always receives a list.
        viewModel.filterFaculties(query, (filters ?: emptyList()).toMutableList())
      }

      override fun onQuerySubmitted(query: String?) {
        // A null submitted query is dropped without filtering.
        if (query == null) return
        viewModel.filterFaculties(query)
      }

      override fun onCancel() {
        // Cancelling reloads the full list instead of filtering with an empty query.
        viewModel.loadFaculties()
      }
    })

    viewModel.loading.observe(this) { loading ->
      binding.swipeRefresh.isRefreshing = loading
    }
    viewModel.filters.observe(this) { filters ->
      binding.searchView.setFilters(filters)
    }
    viewModel.faculties.observe(this) { data ->
      adapter.applyChangeSet(data.items, data.changeSet)
    }
    viewModel.loadFaculties()
  }

  override fun onDestroy() {
    // Closes the Realm opened in onCreate, before the base teardown runs, unless the view model
    // keeps using it across a configuration change.
    if (!isChangingConfigurations) realm.close()
    super.onDestroy()
  }

  override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {

  }

  /**
   * Each bottom button except home passes its own label text to the screen it opens.
   */
  private fun setupClickListeners() {
    binding.bottomNav.home.setOnClickListener(::onHomeClicked)
    binding.bottomNav.programme.setOnClickListener(::onProgrammeClicked)
    binding.bottomNav.myVisits.setOnClickListener(::onMyVisitsClicked)
    binding.bottomNav.faculty.setOnClickListener(::onFacultyClicked)
    binding.bottomNav.bravano.setOnClickListener(::onBravanoClicked)
  }

  private fun onHomeClicked(v: View) {
    Navigator.openMain(this@FacultyActivity)
  }

  private fun onProgrammeClicked(v: View) {
    Navigator.openProgram(this@FacultyActivity, binding.bottomNav.programme.text.toString())
  }

  private fun onMyVisitsClicked(v: View) {
    Navigator.openMyVisits(this@FacultyActivity, binding.bottomNav.myVisits.text.toString())
  }

  private fun onFacultyClicked(v: View) {
    Navigator.openFaculty(this@FacultyActivity, binding.bottomNav.faculty.text.toString())
  }

  private fun onBravanoClicked(v: View) {
    Navigator.openBravano(this@FacultyActivity, binding.bottomNav.bravano.text.toString())
  }

  private fun onRefresh() {
    // Clears the search first so the refreshed list is not shown under a stale query.
    binding.searchView.clearSearch()
    viewModel.refreshFaculties(true)
  }

  override fun onUserLoaded(settings: AppSettings) {
    super.onUserLoaded(settings)
    // The background is changed only when a colour is set; Color.parseColor throws
    // IllegalArgumentException on a string it cannot parse.
    settings.topBackgroundColorValue?.also {
      binding.searchView.background = ColorDrawable(Color.parseColor(it))
    }
  }
}
