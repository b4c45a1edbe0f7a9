/*
 * Hosts the programme screen, where a single fragment container starts with SessionListFragment
 * and can be switched through a menu dialog. The data comes from ProgramViewModel, which is built
 * over a default Realm instance and WorkManager; onCreate starts a fetch and onDestroy calls the
 * view model's destroy(). Once settings load, an optional footer image is fetched with Glide and
 * is hidden again if that fails. If a link is configured, tapping the footer opens it with the
 * user's sign hash, which is read from prefs.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.base.BaseToolbarActivity
import app.base.Screen
import app.base.ui.BaseFragment
import app.binding.ActivityProgrammeBinding
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.event.AppSettings
import app.prefs.PrefsProvider
import app.program.ProgramViewModel
import app.schedule.EventsFragment
import app.schedule.OverviewFragment
import app.schedule.SessionListFragment
import com.bumptech.glide.Glide
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import androidx.work.WorkManager
import io.realm.Realm
import com.bumptech.glide.request.transition.Transition
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.request.target.CustomTarget

class ProgramActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityProgrammeBinding

    override fun getScreenType(): Screen = Screen.LIST

    /**
     * Realm.getDefaultInstance() is called on the thread that first reads viewModel, which is the
     * main thread when onCreate reads it.
     */
    val viewModel: ProgramViewModel by viewModels {
        viewModelFactory {
            initializer {
                (applicationContext as K4App).provideRepository()
                val workManager = WorkManager.getInstance(applicationContext)
                val realm = Realm.getDefaultInstance()
                ProgramViewModel(realm, workManager)
            }
        }
    }

    override fun onActionSelected(view: View) {
        when (view) {
            // Only the program menu image is handled; a tap on any other view does nothing.
            listBinding.imageViewProgramMenu -> {
                MaterialDialog(this).apply {
                    listItems(R.array.program_menu) { dialog, index, text ->
                        showFragment(
                            when (index) {
                                1 -> OverviewFragment()
                                2 -> EventsFragment()
                                else -> SessionListFragment()
                            }
                        )
                    }
                    show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgrammeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupFooterButtons()
        repo.submitTitle(title as String)
        // Because showFragment uses replace, later menu choices swap out this fragment rather than
        // stacking on top of it.
        showFragment(SessionListFragment())

        viewModel.fetchProgramData(false)
    }

    override fun onDestroy() {
        viewModel.destroy()
        super.onDestroy()
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {
    }

    override fun onUserLoaded(it: AppSettings) {
        super.onUserLoaded(it)
        // Each setting takes effect only when non-null. With no link, the footer image gets no
        // click listener.
        it.getProgrammeBottomImageUrlValue()?.let { url ->
            loadFooterImage(url)
        }
        it.getProgrammeBottomImageLinkValue()?.let { link ->
            setupLinkButton(link)
        }
    }

    /**
     * Setting a listener replaces any earlier one, so the last link delivered wins.
     */
    private fun setupLinkButton(link: String) {
        binding.imageViewFooter.setOnClickListener {
            this.openLink(link)
        }
    }

    private fun openLink(link: String) {
        // The sign hash is read from user prefs at tap time, so it reflects the prefs as they are
        // then, not when the link was set.
        Navigator.openLink(this, link, PrefsProvider.getUserPrefs(this).getSignHash())
    }

    private fun setupFooterButtons() {
        binding.bottomNav.home.setOnClickListener { onHomeClicked(this, it) }
        binding.bottomNav.programme.setOnClickListener { onProgrammeClicked(this, it) }
        binding.bottomNav.myVisits.setOnClickListener { onMyVisitsClicked(this, it) }
        binding.bottomNav.faculty.setOnClickListener { onFacultyClicked(this, it) }
        binding.bottomNav.bravano.setOnClickListener { onBravanoClicked(this, it) }
    }

    private fun onHomeClicked(hostActivity: ProgramActivity, it: View) = Navigator.openMain(this)

    private fun onProgrammeClicked(hostActivity: ProgramActivity, it: View) = Navigator.openProgram(this, binding.bottomNav.programme.text.toString())
    private fun onMyVisitsClicked(hostActivity: ProgramActivity, it: View) = Navigator.openMyVisits(this, binding.bottomNav.myVisits.text.toString())
    private fun onFacultyClicked(hostActivity: ProgramActivity, it: View) = Navigator.openFaculty(this, binding.bottomNav.faculty.text.toString())
    private fun onBravanoClicked(hostActivity: ProgramActivity, it: View) = Navigator.openBravano(this, binding.bottomNav.bravano.text.toString())

    /**
     * replace removes whatever is in fragmentContainer. commit() is asynchronous, so the swap
     * happens on a later main-loop pass, and it throws IllegalStateException once the activity
     * state has been saved.
     */
    private fun showFragment(fragment: BaseFragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    /**
     * The footer is made visible before the load starts, hidden if the load fails and shown again
     * on success. The request uses applicationContext, so it follows the application lifecycle
     * rather than this activity's.
     */
    private fun loadFooterImage(url: String) {
        ViewUtils.showViews(binding.imageViewFooter)
        Glide
            .with(applicationContext)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(drawable: Drawable?) {
                    ViewUtils.hideViews(binding.imageViewFooter)
                }

                override fun onLoadCleared(drawable: Drawable?) {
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
}
