/*
 * Shows search results for the keyword passed in the launching intent's "key-keyword" extra as
 * pages of a view pager. It also builds a view model from that keyword, the app repository,
 * WorkManager and a Realm instance the activity opens lazily. onCreate inflates the layout,
 * attaches the pager adapter when a keyword exists, then asks the view model to enqueue downloads;
 * onDestroy closes the Realm.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.ActivitySearchResultsBinding
import app.search.SearchPagerAdapter
import app.search.SearchResultsViewModel
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm
import androidx.work.WorkManager

class SearchResultsActivity : BaseToolbarActivity() {
 override fun getScreenType(): Screen = Screen.VIEWER

 override fun onActionSelected(view: View) {}

 private lateinit var binding: ActivitySearchResultsBinding

 /**
  * Opened on first access, which is inside the view model factory below.
  */
 private val realm: Realm by lazy { Realm.getDefaultInstance() }
 val viewModel: SearchResultsViewModel by viewModels {
  viewModelFactory {
   initializer {
    val repository = (applicationContext as K4App).provideRepository()
    val workManager = WorkManager.getInstance(applicationContext)
    SearchResultsViewModel(
     realm = realm,
     repository,
     workManager,
     intent.extras?.getString("key-keyword")
    )
   }
  }
 }

 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  binding = ActivitySearchResultsBinding.inflate(layoutInflater)
  setContentView(binding.root)

  repo.submitTitle(title as String)
  when(val keyword = intent.extras?.getString("key-keyword")) {
   // With no keyword no adapter is attached and the pager stays empty, but the view model is still
   // built with a null keyword.
   null -> {}
   else ->  {
    val pagerAdapter = SearchPagerAdapter(keyword, supportFragmentManager)
    with(binding.viewPager) {
     adapter = pagerAdapter
     // Setting the limit to the page count keeps every page alive instead of recreating pages as
     // the user swipes.
     offscreenPageLimit = pagerAdapter.count
    }
   }
  }

  viewModel.enqueueDownloads(false)
 }

 override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {}

 override fun onDestroy() {
  // The Realm stays open across rotation because the retained view model still holds this
  // instance.
  if (!isChangingConfigurations) realm.close()
  super.onDestroy()
 }
}
