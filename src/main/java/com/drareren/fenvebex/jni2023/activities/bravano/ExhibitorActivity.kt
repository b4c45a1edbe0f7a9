/*
 * Shows the bravano list from a view model that reads Realm and schedules downloads with
 * WorkManager. onCreate binds the adapter, the pull-to-refresh layout and the search view to that
 * view model's LiveData, and its final refresh call fills the list. onUserLoaded may run later to
 * style the screen and attach a footer image whose click needs a messaging token before a link
 * opens. The Realm is shared with the view model and is closed only when the activity is finished,
 * not when it is recreated.
 */
package com.drareren.fenvebex.jni2023.activities.bravano

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.work.WorkManager
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.ExhibitorBinding
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.decoration.DividerItemDecoration
import app.event.AppSettings
import app.event.Exhibitor
import app.prefs.PrefsProvider
import adapters.ExhibitorAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView
import bravano.BravanoViewModel
import io.realm.Realm

/**
 * Lists bravano with a firm search. A footer image, a footer link and the search background
 * colour come from the app settings in onUserLoaded.
 */
class ExhibitorActivity : BaseToolbarActivity() {
    private lateinit var adapter: ExhibitorAdapter

    /**
     * Opened lazily, on first access; the view model factory below is one such access.
     */
    private val realmHolder: Realm by lazy {
        Realm.getDefaultInstance()
    }

    /**
     * The factory runs only when no BravanoViewModel is stored for this activity yet; a recreated
     * activity gets the existing one back.
     */
    private val viewModel: BravanoViewModel by viewModels {
        viewModelFactory {
            initializer {
                BravanoViewModel(realmHolder, WorkManager.getInstance(applicationContext))
            }
        }
    }

    private lateinit var binding: ExhibitorBinding

    override fun getScreenType(): Screen = Screen.LIST

    override fun onActionSelected(view: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExhibitorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindFooterButtons()
        // The cast needs the activity title to be a plain String; any other CharSequence would
        // throw here.
        repo.submitTitle(title as String)

        // Rows whose exhibitorIdValue is null do nothing on click; otherwise the id goes to the
        // details screen as text, for example 42 becomes "42".
        adapter = ExhibitorAdapter { item: Exhibitor ->
            item.exhibitorIdValue?.let { id ->
                Navigator.openExhibitorDetails(this, id.toString())
            }
        }

        binding.recyclerViewExhibitor.adapter = adapter
        ViewUtils.addItemDecorationOnce(binding.recyclerViewExhibitor, DividerItemDecoration())

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.downloadBravano(true)
        }
        // The spinner follows the download worker, as on the faculty screen.
        viewModel.loading.observe(this) { loading ->
            binding.swipeRefreshLayout.isRefreshing = loading
        }

        viewModel.bravano.observe(this) {
            // Each emission carries both the full items and the change set, and both are passed on
            // to the adapter.
            adapter.applyChangeSet(it.items, it.changeSet)
        }

        binding.searchView.setListener(object : SearchView.EmptySearchListener() {
            override fun onQuerySubmitted(query: String?) {
                // A null query is ignored, so the list keeps its current filter.
                query ?: return
                viewModel.filterByFirm(query)
            }

            override fun onCancel() {
                // Cancelling the search reloads the list without the firm filter.
                viewModel.refresh()
            }
        })

        // Fills the list once at start, before any search or pull.
        viewModel.refresh()
    }

    private fun bindFooterButtons() {
        binding.bottomNav.home.setOnClickListener {
            Navigator.openMain(this)
        }

        binding.bottomNav.programme.setOnClickListener {
            // Each footer button passes its own visible label to the navigator, so a renamed
            // button label reaches the opened screen.
            Navigator.openProgram(this, binding.bottomNav.programme.text.toString())
        }

        binding.bottomNav.myVisits.setOnClickListener {
            Navigator.openMyVisits(this, binding.bottomNav.myVisits.text.toString())
        }

        binding.bottomNav.faculty.setOnClickListener {
            Navigator.openFaculty(this, binding.bottomNav.faculty.text.toString())
        }

        binding.bottomNav.bravano.setOnClickListener {
            Navigator.openBravano(this, binding.bottomNav.bravano.text.toString())
        }
    }

    private fun bindFooterLink(link: String) {
        binding.imageViewFooter.setOnClickListener { view: View ->
            openLinkWithToken(
                link, view
            )
        }
    }

    private fun openLinkWithToken(link: String, view: View) {
        // The token arrives asynchronously; only whether the fetch succeeded is used, not the
        // token value.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { launchLinkIfTokenOk(link, it) }
    }

    private fun launchLinkIfTokenOk(link: String, token: Task<String?>) {
        // A failed token fetch drops the click without any message to the user.
        if (!token.isSuccessful) return

        // The link is opened together with the signHash kept in the user prefs.
        Navigator.openUrlAfterToken(
            this,
            link,
            PrefsProvider.getUserPrefs(this).signHash
        )
    }

    private fun loadFooterImage(url: String) {
        // The image view is shown while loading, hidden if the load fails and shown again once the
        // bitmap is set.
        ViewUtils.showViews(binding.imageViewFooter)
        Glide.with(applicationContext)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ViewUtils.hideViews(binding.imageViewFooter)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    binding.imageViewFooter.setImageBitmap(resource)
                    ViewUtils.showViews(binding.imageViewFooter)
                }
            })
    }

    override fun onDestroy() {
        // On a configuration change the retained view model still reads this Realm, so it stays
        // open.
        if (!isChangingConfigurations) realmHolder.close()
        super.onDestroy()
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) = Unit

    override fun onUserLoaded(appSettings: AppSettings) {
        super.onUserLoaded(appSettings)
        appSettings.topBackgroundColorValue?.let {
            // parseColor accepts values such as "#1A73E8" or "#801A73E8" and throws on anything it
            // cannot parse.
            binding.searchView.background = ColorDrawable(Color.parseColor(it))
        }

        // A null setting leaves the footer image hidden or its default state unchanged; the link
        // below is bound even when no image URL is set.
        appSettings.bravanoBottomImageUrlValue?.let { loadFooterImage(it) }

        appSettings.bravanoBottomImageLinkValue?.let { bindFooterLink(it) }
    }
}
