package com.drareren.fenvebex.jni2023.activities.faculty.details

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import io.realm.Realm
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.FacultyDetailsBinding
import app.contacts.DialogHelper
import app.contacts.KeyboardHelper
import app.contacts.Navigator
import app.contacts.StringHelper
import app.contacts.ViewUtils
import app.decoration.DividerItemDecoration
import app.event.Speaker
import app.faculty.FacultyDetailsViewModel
import adapters.SessionAdapter

@Suppress("MemberVisibilityCanBePrivate", "unused")
class FacultyDetailsActivity : BaseToolbarActivity() {
    companion object {
        /**
         * Bookmarks with the opposite of the button's activated state, so that state must match
         * the faculty's isVisible as set in bindHeader.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun toggleFavorite(activity: FacultyDetailsActivity, v: View) =
                activity.viewModel.bookmark(!activity.binding.buttonMyVisits.isActivated)

        /**
         * Opens the note dialog titled with the header text; the saved note goes to note.
         */
        private fun editFacultyNote(activity: FacultyDetailsActivity, faculty: Speaker, v: View) =
                DialogHelper.showNoteDialog(
                        activity,
                        activity.binding.textViewTitle.text.toString(),
                        faculty.noteText
                ) { note -> activity.viewModel.note(note) }

        /**
         * Opens the evaluation dialog prefilled with the faculty's positionValue and remarksText.
         */
        private fun evaluateFaculty(activity: FacultyDetailsActivity, faculty: Speaker, v: View) =
                DialogHelper.showEvaluateDialog(
                        activity,
                        activity.binding.textViewTitle.text.toString(),
                        faculty.positionValue,
                        faculty.remarksText
                ) { position, comment ->
                    activity.viewModel.evaluate(position, comment)
                }
    }

    private lateinit var binding: FacultyDetailsBinding

    /**
     * This factory runs only on first creation; later lookups in this activity reuse the same view
     * model and its Realm.
     */
    private val viewModel: FacultyDetailsViewModel by viewModels {
        viewModelFactory {
            initializer {
                // Get the Realm instance for this thread
                val realm = Realm.getDefaultInstance()

                // The faculty id must be in the "key-faculty" extra; without it requireNotNull
                // throws when the view model is first created.
                val facultyId = requireNotNull(intent.extras?.getString("key-faculty")) {
                    "missing sessionId argument"
                }

                // Create the view model from the realm instance, the app's
                // repository and the faculty id passed in the intent
                FacultyDetailsViewModel(
                        realm, ((applicationContext as K4App).provideRepository()),
                        facultyId)
            }
        }
    }

    private fun bindHeader(faculty: Speaker) {
        Glide.with(this)
                .asBitmap()
                .load(faculty.logoUrlText)
                .into(object : CustomTarget<Bitmap>() {
                    // The header stays hidden until the bitmap is ready, then fades in over 1000
                    // ms.
                    override fun onLoadStarted(placeholder: Drawable?) {
                        ViewUtils.hideViews(binding.imageViewHeader)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // this is where we animate the image appearing
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding.imageViewHeader.setImageBitmap(resource)
                        ViewUtils.animateShowViews(android.R.anim.fade_in, 1000, binding.imageViewHeader)
                    }
                })

        // "Lastname, Firstname" when both are known, else whichever one is set
        binding.textViewTitle.text =
                if (!faculty.firstnameText.isNullOrEmpty() && !faculty.lastnameText.isNullOrEmpty())
                    "%s, %s".format(faculty.lastnameText, faculty.firstnameText)
                else if (!faculty.firstnameText.isNullOrEmpty())
                    faculty.firstnameText
                else if (!faculty.lastnameText.isNullOrEmpty())
                    faculty.lastnameText
                else
                    null

        with(faculty) {
            // This activated state is what toggleFavorite inverts to decide the new bookmark
            // value.
            binding.buttonMyVisits.isActivated = isVisible
            binding.buttonMyVisits.setOnClickListener {
                toggleFavorite(this@FacultyDetailsActivity, it)
            }
            binding.buttonNotes.isActivated = hasNote()
            binding.buttonNotes.setOnClickListener {
                editFacultyNote(this@FacultyDetailsActivity, this, it)
            }
            binding.buttonEvaluate.isActivated = isEvaluated
            binding.buttonEvaluate.setOnClickListener {
                evaluateFaculty(this@FacultyDetailsActivity, this, it)
            }
        }

        // Runs after the title is set; with neither name present the title is null.
        ViewUtils.updateTextVisibility(binding.textViewTitle)
    }

    private fun bindDetails(faculty: Speaker) {
        // Set the short bio text
        with(faculty) {
            binding.textShortBio.text = StringHelper.toPlainText(cvText)

            // The bio section is hidden when toPlainText yields null or empty text.
            binding.textShortBio.text.isNullOrEmpty().let {
                ViewUtils.setVisible(binding.containerShortBio, !it)
            }
        }
    }

    private fun setupList() {
        // Let the surrounding scroll view do the scrolling of the list
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)

        // Get a reference to the recyclerview and its adapter
        val adapter = SessionAdapter { Navigator.openProgramDetails(this, it.idValue) }
        binding.recyclerView.adapter = adapter
        // setupList runs once from onCreate, so only one divider decoration is added.
        binding.recyclerView.addItemDecoration(DividerItemDecoration())

        // Observe the 'sessions' live-data returned by the view model
        viewModel.sessions.observe(this) { changeSet ->
            // Update the adapter with incoming changeset
            adapter.applyChangeSet(changeSet.items, changeSet.changeSet)

            // Update the visibility of the lecture's section header
            ViewUtils.setVisible(binding.containerProgram, changeSet.items.isNotEmpty())
        }
    }

    override fun getScreenType(): Screen =
        Screen.DETAIL

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {}

    override fun onActionSelected(view: View) {
        // Only the share action is handled; other action views are ignored.
        if (view.id == R.id.imageViewActionBarShare) {
            KeyboardHelper.share(this, "What to share?")
        }
    }

    /**
     * Sets up the view model for this detail view, which displays
     * additional information about the speaker should the user wish
     * to have more information
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Obtain the binding object and extract the root view from the
        // binding for inflation
        binding = FacultyDetailsBinding.inflate(layoutInflater)
        // The binding must be set as content before the observers below touch its views.
        setContentView(binding.root)

        // set title
        repo.submitTitle(title as String)

        // Update the scroll view so the view is at the top of the ScrollView
        binding.scrollView.scrollTo(0, 0)

        // Observe the 'faculty' live-data returned by the view model and
        // bind its data to activity elements
        viewModel.faculty.observe(this) { faculty ->
            bindHeader(faculty)
            // Runs on every emission, replacing the click listeners so they capture the latest
            // faculty.
            bindDetails(faculty)
        }

        // Setup the recyclerview for program sessions
        setupList()
    }

    override fun onDestroy() {
        // Release the view model, unless it outlives a configuration change
        if (!isChangingConfigurations) viewModel.close()

        // Finish the view's destruction
        super.onDestroy()
    }
}
