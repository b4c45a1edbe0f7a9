/*
 * Shows the visits screen as a tab strip over a view pager whose pages come from an
 * EventTabsAdapter. onCreate inflates the layout, wires the bottom navigation buttons to
 * Navigator, submits the activity title to repo and then attaches the pager to the tabs. When app
 * settings arrive, the tab strip takes the configured top background color. The view model is
 * built lazily by its factory the first time it is read.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.MyVisitsActivityBinding
import app.contacts.Navigator
import app.event.AppSettings
import app.search.EventTabsAdapter
import app.search.WorkManagerViewModel
import com.drareren.fenvebex.jni2023.K4App
import androidx.work.WorkManager

class MyVisitsActivity : BaseToolbarActivity() {

    private lateinit var binding: MyVisitsActivityBinding
    private val footerBinding get() = binding.bottomNav
    /**
     * Created on first read and then retained by the ViewModelProvider across configuration
     * changes, so the factory block runs once per retained instance.
     */
    private val viewModel: WorkManagerViewModel by viewModels {
        viewModelFactory {
            initializer {
                (applicationContext as K4App).provideRepository()
                WorkManagerViewModel(WorkManager.getInstance(applicationContext))
            }
        }
    }

    override fun getScreenType(): Screen = Screen.LIST

    override fun onActionSelected(view: View) {

    }

    override fun onUserLoaded(it: AppSettings) {
        super.onUserLoaded(it)

        // Runs only for a non-null color. Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse. This callback needs binding to be assigned already, so it must
        // arrive after onCreate.
        it.getTopBackgroundColorValue()?.let { color ->
            binding.tabLayout.background = ColorDrawable(Color.parseColor(color))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit, so footerBinding, the click handlers and onUserLoaded all depend on
        // this assignment happening first.
        binding = MyVisitsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupClickListeners()

        // title is a CharSequence, and this cast throws ClassCastException if it is not a plain
        // String.
        repo.submitTitle(title as String)

        // The adapter is set before setupWithViewPager so the tabs can be built from its pages
        // straight away.
        binding.viewPager.adapter = getPagerAdapter()
        // the tab layout shows the pager's pages as tabs
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {

    }

    /**
     * The adapter is given this activity's supportFragmentManager, so the page fragments belong to
     * this activity.
     */
    private fun getPagerAdapter(): EventTabsAdapter = EventTabsAdapter(supportFragmentManager)

    /**
     * Each footer button delegates to a handler below. All of them except home pass the button's
     * current label text on to Navigator.
     */
    private fun setupClickListeners() {
        binding.bottomNav.home.setOnClickListener { onHomeClicked(this, it) }

        binding.bottomNav.programme.setOnClickListener { onProgrammeClicked(this, it) }
        binding.bottomNav.myVisits.setOnClickListener { onMyVisitsClicked(this, it) }
        binding.bottomNav.faculty.setOnClickListener { onFacultyClicked(this, it) }
        binding.bottomNav.bravano.setOnClickListener { onBravanoClicked(this, it) }
    }

    private fun onHomeClicked(hostActivity: MyVisitsActivity, it: View) = Navigator.openMain(this)

    private fun onProgrammeClicked(hostActivity: MyVisitsActivity, it: View) = Navigator.openProgram(this, footerBinding.programme.text.toString())
    private fun onMyVisitsClicked(hostActivity: MyVisitsActivity, it: View) = Navigator.openMyVisits(this, footerBinding.myVisits.text.toString())
    private fun onFacultyClicked(hostActivity: MyVisitsActivity, it: View) = Navigator.openFaculty(this, footerBinding.faculty.text.toString())
    private fun onBravanoClicked(hostActivity: MyVisitsActivity, it: View) = Navigator.openBravano(this, footerBinding.bravano.text.toString())

}
