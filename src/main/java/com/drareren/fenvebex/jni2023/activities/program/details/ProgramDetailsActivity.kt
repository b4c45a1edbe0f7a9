/*
 * Shows one program session, whose id comes from the "key-session" intent extra, and binds every
 * section of the screen from the session the ViewModel publishes. Each time the observed session
 * is emitted, onCreate calls the show* methods in turn. They fill the header, date, room,
 * description, chairmen, presentations and banner. Chairmen, presentations and rooms come from the
 * base activity's repository through callbacks, and images are loaded with Glide. Action buttons
 * open dialogs or web viewers, and bookmark, note and evaluation results go back through the
 * ViewModel. The share action builds its text from the views the show* methods have already
 * filled.
 */
package com.drareren.fenvebex.jni2023.activities.program.details

import adapters.PresentationItem
import app.directory.SessionItemAdapter
import app.directory.SpeakerAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseToolbarActivity
import app.base.Screen
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import app.binding.ProgramDetailsBinding
import app.decoration.DividerItemDecoration
import app.decoration.GridSpacingItemDecoration
import io.realm.Realm
import app.event.MapMarker
import app.event.Session2
import app.event.Speaker
import app.event.Tag
import app.prefs.PrefsProvider
import programdetails.ProgramDetailsViewModel
import app.contacts.DateUtils
import app.contacts.DialogHelper
import app.contacts.KeyboardHelper
import app.contacts.Navigator
import app.contacts.StringHelper
import app.contacts.ViewUtils

/**
 * Shows program session details.
 */
class ProgramDetailsActivity : BaseToolbarActivity() {

    /**
     * Set in onCreate before the observer is registered, so every show* method and
     * onActionSelected can assume it is initialized.
     */
    private lateinit var binding: ProgramDetailsBinding

    // The base activity's repository, under the name this screen uses.
    private val repository get() = repo

    /**
     * The ViewModel is built on first access and needs the "key-session" extra; without it
     * requireNotNull throws IllegalArgumentException. It is handed a default Realm instance, and
     * closeRealm() is called in onDestroy.
     */
    private val viewModel: ProgramDetailsViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The initializer runs only when this activity's ViewModelStore has no
                // ProgramDetailsViewModel yet, so after a configuration change the extra is not
                // read again and the existing Realm is reused.
                val sessionId: String? = intent.extras?.getString("key-session")
                requireNotNull(sessionId) { "missing sessionId argument" }
                val realm = Realm.getDefaultInstance()
                val repository = (applicationContext as K4App).provideRepository()
                ProgramDetailsViewModel(realm, sessionId, repository)
            }
        }
    }

    override fun getScreenType(): Screen =
        Screen.DETAIL

    /**
     * setContentView must run before the observer is registered because each show* method writes
     * into binding. Every emission runs all seven show* methods again, so adapters are rebuilt and
     * click listeners are replaced each time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgramDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set title
        repository.submitTitle(title as String)

        // Set scroll to top
        binding.scrollViewRoot.scrollTo(0, 0)

        // Here observe data
        viewModel.getSession().observe(this) { session: Session2 ->
            showButtons(session)
            showDates(session)
            showRoom(session)
            showDescription(session)
            showChairmen(session)
            showPresentations(session)
            showBanner(session)
        }
    }

    override fun onDestroy() {
        // closeRealm() runs before super.onDestroy() so the ViewModel can free what it holds while
        // the activity is still being torn down; a configuration change keeps the ViewModel and its Realm.
        if (!isChangingConfigurations) viewModel.closeRealm()
        super.onDestroy()
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {}

    /**
     * The share text is five lines joined with newlines: title, session type, date, time and room.
     * Each is read from what the views currently display, and the title has its <em> and </em>
     * tags removed again.
     */
    override fun onActionSelected(view: View) {
        when (view.id) {
            R.id.imageViewActionBarShare -> {
                val shareMessage: String = String.format(
                    "%s\n%s\n%s\n%s\n%s",
                    binding.textViewTitle.getText().toString().replace("<em>", "").replace("</em>", ""), binding.textViewSessionDescription.getText().toString(),
                    binding.textViewDate.getText().toString(),
                    binding.textViewTime.getText().toString(),
                    binding.textViewRoom.getText().toString()
                )
                KeyboardHelper.share(this, shareMessage)
            }
        }
    }

    /**
     * Converts the stored date from the YYYY_MM_DD pattern to dd_MMMM_YYYY. It formats start and
     * finish with kk_mm for both input and output, and always shows the date container afterwards.
     */
    private fun showDates(session: Session2) {
        binding.textViewDate.setText(
            DateUtils.formatDate(
                session.dateValue,
                DateUtils.DatePattern.YYYY_MM_DD,
                DateUtils.DatePattern.dd_MMMM_YYYY
            )
        )
        val startTime = DateUtils.formatDate(
            session.startValue,
            DateUtils.DatePattern.kk_mm,
            DateUtils.DatePattern.kk_mm
        )
        val finishTime = DateUtils.formatDate(
            session.finishValue,
            DateUtils.DatePattern.kk_mm,
            DateUtils.DatePattern.kk_mm
        )
        // Every colon becomes "h", so a start of "09:30" and a finish of "10:15" display as "09h30
        // - 10h15".
        binding.textViewTime.setText(
            java.lang.String.format("%s - %s", startTime, finishTime).replace(":", "h")
        )
        ViewUtils.setVisible(binding.containerDate, true)
    }

    /**
     * Strips <em> and </em> from the summary before display. A null summary gives empty text, and
     * the container is then hidden.
     */
    private fun showDescription(session: Session2) {
        val description: String? = session.summaryValue
        binding.textViewDetails.setText(description?.replace("<em>", "")?.replace("</em>", ""))
        ViewUtils.updateTextVisibility(binding.textViewDetails)

        // If session description is empty, hide it.
        ViewUtils.setVisible(
            binding.containerDetails,
            !binding.textViewDetails.getText().isNullOrEmpty()
        )
    }

    /**
     * Visibility is first set from whether the image URL is empty, then Glide may change it. A
     * failed load hides the banner, and a loaded bitmap shows it. The click listener is attached
     * only when the link URL is non-empty.
     */
    private fun showBanner(session: Session2) {

        // Setup and hide if empty, along with click listener.
        val bannerImage: String? = session.bannerImageUrlValue
        ViewUtils.setVisible(binding.imageBanner, !bannerImage.isNullOrEmpty())
        val bannerLink: String? = session.bannerLinkUrlValue
        if (!bannerLink.isNullOrEmpty()) {
            binding.imageBanner.setOnClickListener { view -> openBannerImage(view, bannerLink) } }

        // Load image, hide banner if failed.
        Glide.with(applicationContext)
            .asBitmap()
            .load(bannerImage)
            .into(object : CustomTarget<Bitmap>() {
                // Hides the banner when the load fails, including when bannerImage is null or
                // empty.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ViewUtils.setVisible(binding.imageBanner, false)
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                    // Always leave blank
                }
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.imageBanner.setImageBitmap(resource)
                    ViewUtils.setVisible(binding.imageBanner, true)
                }
            })
    }

    /**
     * Fills the header: virtual platform and interaction buttons, logo, title, session type, tags,
     * colour, and the bookmark, notes, evaluate, moderator and survey buttons. It also sets the
     * visibility of the header and survey containers.
     */
    private fun showButtons(session: Session2) {
        val virtualPlatform: String? = session.virtualPlatformValue
        ViewUtils.setVisible(binding.buttonVirtualPlatform, !virtualPlatform.isNullOrEmpty())
        // The listener is attached even when the button is hidden, and it passes virtualPlatform
        // as read, possibly null.
        binding.buttonVirtualPlatform.setOnClickListener { view -> openVirtualPlatform(view, virtualPlatform) }
        showInteraction(
            session.interactiveNameValue,
            session.interactiveUrlValue,
            session.idValue)

        // Load header logo.
        Glide.with(applicationContext)
            .asBitmap()
            .load(session.logoUrlValue)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    // Do nothing, leave blank.
                }
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if(resource.height > 0) {
                        resource.height
                    } else {
                        resource.height = 0
                    }
                    binding.imageViewHeader.setImageBitmap(resource)
                }
            })
        // Every tag label except the retransmission label is kept in its original order. The
        // retransmission label is held back and appended last.
        val tagsToDisplay: MutableList<String> = ArrayList()
        var retransmission = ""
        if (!session.tagsValue.isNullOrEmpty()) {
            for(tag: Tag in session.tagsValue!!) {
                // For example, tags "A", the retransmission label and "B" display as "A, B, "
                // followed by the retransmission label.
                if (tag.labelValue.toString() != "Session retransmise en diff\u00e9r\u00e9") {
                    tagsToDisplay.add(tag.labelValue.toString())
                } else if(tag.labelValue.toString() == "Session retransmise en diff\u00e9r\u00e9") {
                    retransmission = tag.labelValue.toString()
                }
            }
        }
        binding.textViewTitle.setText(
            session.titleValue?.replace("<em>", "")?.replace("</em>", "")
        )
        binding.textViewSessionDescription.setText(
            StringHelper.join(
                session.typeSessionLabelValue
            )
        )

        // The retransmission tag is listed last
        if (retransmission.isNotEmpty()) {
            tagsToDisplay.add(retransmission)
        }
        // An empty list gives an empty string, because the prefix and postfix are empty.
        binding.textViewSessionTag.setText( tagsToDisplay.joinToString( prefix = "", separator = ", ", postfix = ""))
        val sessionColor: String? = session.backgroundColorValue
        if (!sessionColor.isNullOrEmpty()) {
            // Color.parseColor throws IllegalArgumentException when the value is not a colour
            // string it recognizes, so backgroundColorValue must be in a format Android can parse.
            binding.textViewSessionDescription.setTextColor(Color.parseColor(sessionColor))
        }

        // Map click listeners
        binding.buttonMyVisits.isActivated = session.bookmarked
        binding.buttonMyVisits.setOnClickListener { view -> toggleFavorite(view) }

        binding.buttonNotes.isActivated = session.hasQuestion()
        binding.buttonNotes.setOnClickListener { view -> openSessionNote(view, session) }

        // Hidden for the two session types listed; the activated state and click listener below
        // are still set.
        if (session.typeSessionLabelValue == "Symposium int\u00e9gr\u00e9" || session.typeSessionLabelValue == "Groupe de travail") {
            binding.buttonEvaluate.visibility = View.GONE
        }
        binding.buttonEvaluate.isActivated = session.isEvaluated
        binding.buttonEvaluate.setOnClickListener { view -> openEvaluation(view, session) }

        // Moderator and interaction buttons take the width of the bookmark button
        binding.buttonMyVisits.doOnPreDraw { button ->
            val width = button.width
            // doOnPreDraw runs once, just before the next draw, when the bookmark button has been
            // laid out and its width is known.
            binding.buttonModerator.setWidth(width)
            binding.buttonInteract.setWidth(width)
        }

        binding.buttonModerator.setOnClickListener { view -> openModerator(view, session) }
        binding.buttonSurvey.setOnClickListener { view -> openPoll(view, session) }

        // Hide the descriptions that are empty
        ViewUtils.updateTextVisibility(binding.textViewSessionDescription, binding.textViewTitle)

        // Show header
        ViewUtils.setVisible(binding.containerHeader, !session.interactiveUrlValue.isNullOrEmpty())

        // Show survey
        ViewUtils.setVisible(binding.containerSurvey,
            !session.poolUrlValue.isNullOrEmpty())
    }

    /**
     * Builds the presentation list with three callbacks. A URL opens in the web viewer with the
     * user's signHash as the token. An abstract id opens the abstract details screen. An item
     * opens the ask-question dialog when its presentation has a code.
     */
    private fun showPresentations(session: Session2) {
        val adapter = SessionItemAdapter(session, { url: String ->
            val token = PrefsProvider.getUserPrefs(this).signHash
            Navigator.openWebViewer(
                this,
                getString(R.string.presentation_support),
                url,
                token
            )
        }, { abstractId: String ->
            Navigator.openAbstractDetails(
                this,
                abstractId
            )
        }, { item: PresentationItem ->
            val code = item.presentation.codeValue
            // Items whose presentation has no code do not open the dialog.
            if (code != null) {
                DialogHelper.showAskQuestionDialog(
                    this,
                    code,
                    repository
                )
            }
        })
        ViewCompat.setNestedScrollingEnabled(binding.recyclerViewPresentation, false)
        binding.recyclerViewPresentation.setAdapter(adapter)
        val divider = DividerItemDecoration()
        ViewUtils.addItemDecorationOnce(
            binding.recyclerViewPresentation,
            divider
        )
        // Presentations are fetched first, then faculties by code. If no presentation has a code,
        // no faculty matches and the presentations are listed without speakers.
        repository.fetchPresentations(session.idValue) { presentationResource ->
            val presentations = presentationResource.data
            if (presentations != null) {
                // Only non-null codes are kept. Three presentations where one has no code give a
                // two-element array.
                val presentationCodes: Array<String> = presentations.mapNotNull { it.codeValue }.toTypedArray()
                // With an empty list no faculties are fetched, and containerPresentation keeps
                // whatever visibility it already had.
                if (presentations.isNotEmpty()) {
                    repository.fetchFacultiesByIds(*presentationCodes) { speakersResource ->
                        val items: List<PresentationItem> = presentations.map { presentation ->
                            // Media attached to the presentation's abstract
                            val mediaList = if (!presentation.idValue.isNullOrEmpty()) {
                                // A non-numeric idValue has no abstract, as in the hasAbstract
                                // check below.
                                val sessionAbstract = presentation.idValue?.toIntOrNull()?.let { repository.getAbstractById(it) }
                                // Collects the ids of the abstract's co-authors and looks those
                                // authors up. The result stays null when the abstract or its
                                // co-author list is null.
                                sessionAbstract?.readCoAuthors()
                                    ?.map { it.readId() }
                                    ?.toTypedArray()
                                    ?.let { repository.getAuthorsByIds(*it) }
                            } else {
                                null
                            }
                            // A missing or non-numeric idValue passes null to hasAbstract.
                            val hasAbstract: Boolean = repository.hasAbstract(presentation.idValue?.toIntOrNull())

                            // Speakers with an intervention matching this presentation
                            val speakers: List<Speaker>? = speakersResource.data?.filter { speaker ->
                                speaker.interventionList?.any { intervention ->
                                    presentation.codeValue != null && intervention.nameValue.contains(presentation.codeValue)
                                } == true
                            }
                            // speakers is null when the faculty fetch returned no data. It is an
                            // empty list when data came back but no intervention name contains
                            // this presentation's code as a substring.
                            PresentationItem(speakers, presentation, mediaList, hasAbstract)
                        }
                        // The container is shown only when at least one presentation item was
                        // built.
                        ViewUtils.setVisible(binding.containerPresentation, items.isNotEmpty())
                        adapter.replaceData(items)
                    }
                }
            }
        }
    }

    // Action listeners
    private fun openBannerImage(view: View, url: String) {
        Navigator.openUrl(this, url)
    }

    private fun openVirtualPlatform(view: View, virtualPlatform: String?) {
        val token = PrefsProvider.getUserPrefs(this).signHash
        Navigator.openWebViewer(
            this,
            getString(R.string.virtual_platform),
            virtualPlatform,
            token
        )
    }

    /**
     * Requests the opposite of what the button currently shows; the button itself changes only
     * when the ViewModel emits the updated session.
     */
    private fun toggleFavorite(view: View) {
        viewModel.bookmark(!binding.buttonMyVisits.isActivated)
    }

    /**
     * The dialog starts from the session's saved question text, and the note entered is passed to
     * the ViewModel.
     */
    private fun openSessionNote(view: View, session: Session2) {
        DialogHelper.showNoteDialog(
            this,
            session.titleValue,
            session.questionValue
        ) { note: String ->
            viewModel.note(note)
        }
    }

    /**
     * The dialog is prefilled with the session's stored index and notes, and the chosen rating and
     * comment go to the ViewModel.
     */
    private fun openEvaluation(view: View, session: Session2) {
        DialogHelper.showEvaluateDialog(
            this,
            session.titleValue,
            session.indexValue,
            session.notesValue
        ) { rating: Int, comment: String ->
            viewModel.evaluate(rating, comment)
        }
    }

    private fun openModerator(view: View, session: Session2) {
        val token = PrefsProvider.getUserPrefs(this).signHash
        // The session id is appended to the token, so a token "abc" and session id "42" are passed
        // as "abc&session=42".
        Navigator.openWebViewer(
            this,
            "Moderator",
            "https://secure.congress.example/register/ext/chairman.aspx?e=1540&top=0&menu=0",
            token + "&session=" + session.idValue
        )
    }

    private fun openPoll(view: View, session: Session2) {
        val token = PrefsProvider.getUserPrefs(this).signHash
        // Opens the session's poll URL. The token carries the session id in the same "&session="
        // form as openModerator.
        Navigator.openWebViewer(
            this,
            "Sondage",
            session.poolUrlValue,
            token + "&session=" + session.idValue
        )
    }

    /**
     * Passes the marker's x, y and name to the floor plan screen.
     */
    private fun openRoomMap(view: View, mapMarker: MapMarker) {
        Navigator.openFloorPlan(this, mapMarker.mapXValue, mapMarker.mapYValue, mapMarker.nameValue)
    }

    /**
     * The button is visible only when the URL is non-empty. Its label falls back to the
     * R.string.interact text when no name is given.
     */
    private fun showInteraction(interactiveName: String?, interactiveUrl: String?, sessionId: String?) {
        ViewUtils.setVisible(binding.buttonInteract, !interactiveUrl.isNullOrEmpty())
        binding.buttonInteract.setText(interactiveName ?: getString(R.string.interact))
        binding.buttonInteract.setOnClickListener { view -> openInteraction(view, interactiveName, interactiveUrl) }
    }

    private fun openInteraction(view: View?, interactiveName: String?, interactiveUrl: String?) {
        Navigator.openWebViewer(this, interactiveName, interactiveUrl, null)
    }

    /**
     * Shows the room name and looks up its map marker by roomIdValue. Without a marker, the text
     * gets neither an icon nor a click listener.
     */
    private fun showRoom(session: Session2) {
        binding.textViewRoom.setText(session.roomValue)

        // Room without map coordinates gets a location icon, otherwise it links to the floor plan.
        val roomMarker: MapMarker? = repository.getRoomById(session.roomIdValue)
        if (roomMarker != null) {
            // The icon is used only when both coordinates are null or empty. If either one is
            // present, a click opens the floor plan with both values.
            if (roomMarker.mapXValue.isNullOrEmpty() && roomMarker.mapYValue.isNullOrEmpty()) {
                binding.textViewRoom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_on_black_24dp, 0, 0, 0)
            } else {
                binding.textViewRoom.setOnClickListener { openRoomMap(it, roomMarker) }
            }
        }

        // Show or hide room views.
        ViewUtils.updateTextVisibility(binding.textViewRoom)

        // If session room isn't empty, show room.
        ViewUtils.setVisible(binding.containerRoom,
            !binding.textViewRoom.getText().isNullOrEmpty())
    }

    /**
     * Requires session.idValue to be non-null, or the !! throws NullPointerException before
     * anything is bound.
     */
    private fun showChairmen(session: Session2) {
        val adapter = SpeakerAdapter(session.idValue!!)
        adapter.setItemClickListener { item: Speaker, _: View, _: Int ->
            Navigator.openFacultyDetails(
                this,
                item.numberText
            )
        }

        // Setup recyclerView
        ViewCompat.setNestedScrollingEnabled(binding.recyclerViewChairmen, false)
        binding.recyclerViewChairmen.setAdapter(adapter)
        // The GridLayoutManager span count of 2 must match the 2 given to
        // GridSpacingItemDecoration below.
        binding.recyclerViewChairmen.setLayoutManager(GridLayoutManager(this, 2))
        val spacing: Int = resources.getDimensionPixelSize(R.dimen.margin_8dp)
        ViewUtils.addItemDecorationOnce(
            binding.recyclerViewChairmen,
            GridSpacingItemDecoration(2, spacing, false)
        )

        // Get chairmen
        repository.fetchChairmen(session.idValue) { resource ->
            val chairmen = resource.data
            // A null result leaves the adapter and containers untouched. A non-null list is sorted
            // by each chairman's positionText for this session, and compareBy puts null positions
            // first.
            if (chairmen != null) {
                // Sort by the chairman's order in this session
                adapter.replaceData(chairmen.sortedWith(compareBy { speaker: Speaker ->
                    speaker.sessionList?.firstOrNull { it.sessionId == session.idValue }?.positionText
                }))
                // For "KEYNOTE" sessions the chairmen list is still shown, but its header text is
                // blanked.
                if (session.typeSessionLabelValue == "KEYNOTE") {
                    binding.textViewChairmenHeader.setText("")
                }

                ViewUtils.setVisible(binding.containerChairmen, chairmen.isNotEmpty())

                // Moderator access only for a chairman of this session
                ViewUtils.setVisible(
                    binding.containerModerator,
                    chairmen.any {
                        // Compares each chairman's numberText with the logged-in user's number as
                        // a string, ignoring case.
                        it.numberText.equals(
                            PrefsProvider.getUserPrefs(this)
                                .number
                                .toString(), ignoreCase = true
                        )
                    }
                )
            }
        }
    }
}
