/*
 * Shows the details of one exhibitor. The exhibitor id is read from the intent extra
 * "key-exhibitor" and used to build a view model with the default Realm and the app's repository.
 * The activity then observes that view model's LiveData of Exhibitor, and each emission rebinds
 * the header logo, the title, the three action buttons and the contact rows, hiding every row
 * whose text ends up empty. Button clicks open dialogs or flip the favorite state and hand the
 * results back to the view model. The binding must be inflated in onCreate before the observer is
 * registered, because both the observer and the click handlers read it.
 */
package com.drareren.fenvebex.jni2023.activities.bravano.details

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.ExhibitorDetailsBinding
import app.contacts.DialogHelper
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.event.Exhibitor
import app.repository.K4Repository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import viewmodel.ExhibitorDetailsViewModel
import io.realm.Realm

class ExhibitorDetailsActivity : BaseToolbarActivity() {

    override fun getScreenType(): Screen {
        return Screen.DETAIL
    }

    /**
     * Only the share icon is handled, and it just shows a message dialog; clicks from any other
     * action view are ignored.
     */
    override fun onActionSelected(view: View) {
        if (view.id == R.id.imageViewActionBarShare) {
            DialogHelper.showMessageDialog(this, "What to share?")
        }
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {
    }

    /**
     * Assigned in onCreate before anything reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ExhibitorDetailsBinding

    private fun bindExhibitor(exhibitor: Exhibitor) {
        // The logo is loaded as a bitmap into a custom target. On success the header fades in over
        // 1000 ms, and on failure it is hidden. onLoadCleared does nothing, so the header keeps
        // whatever bitmap it last received.
        Glide.with(applicationContext).asBitmap().load(exhibitor.getLogoUrlText()).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                binding.imageViewHeader.setImageBitmap(resource)
                ViewUtils.animateShowViews(android.R.anim.fade_in, 1000, binding.imageViewHeader)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                ViewUtils.hideViews(binding.imageViewHeader)
            }
        })
        binding.textViewTitle.setText(exhibitor.getFirmText())
        binding.textType.setText(exhibitor.getTypeText())

        /* my visits/records */
        binding.buttonMyVisits.setActivated(exhibitor.isVisible())
        // Each call replaces the earlier listener, so rebinding on every emission does not stack
        // handlers.
        binding.buttonMyVisits.setOnClickListener { view -> onFavoriteClick(this, view) }

        /* my notes */
        binding.buttonNotes.setActivated(exhibitor.hasNote())
        binding.buttonNotes.setOnClickListener { view -> onNoteClick(this, exhibitor, view) }

        /* evaluation */
        binding.buttonEvaluate.setActivated(exhibitor.isEvaluated)
        binding.buttonEvaluate.setOnClickListener { view -> onEvaluateClick(this, exhibitor, view) }
        // The single title view is spread into the vararg parameter.
        ViewUtils.updateTextVisibility(*arrayOf<TextView>(binding.textViewTitle))
    }

    /**
     * Created lazily, so the initializer first runs when getExhibitor is called in onCreate.
     * require throws IllegalArgumentException if the extra is absent, and toInt throws
     * NumberFormatException for non-numeric text; for example "42" becomes id 42.
     */
    private val viewModel: ExhibitorDetailsViewModel by viewModels {
        viewModelFactory {
            initializer {
                val exhibitorId: String? = intent.getExtras()?.getString("key-exhibitor")
                require(exhibitorId != null) { "missing exhibitorId argument" }
                val realm: Realm = Realm.getDefaultInstance()
                val repository: K4Repository = (getApplicationContext() as K4App).provideRepository()
                ExhibitorDetailsViewModel(realm, exhibitorId.toInt(), repository)
            }
        }
    }

    private fun onFavoriteClick(context: ExhibitorDetailsActivity, view: View) {
        // The requested state is the inverse of the button's current activated flag: an activated
        // button leads to setFavorite(false). This method does not change the button itself; the
        // button only changes when bindExhibitor runs again.
        val liked: Boolean = !context.binding.buttonMyVisits.isActivated()
        context.viewModel.setFavorite(liked)
    }

    private fun onNoteClick(context: ExhibitorDetailsActivity, exhibitor: Exhibitor, view: View) {
        // The dialog shows the firm name and the current note, and the text it returns is passed
        // to saveNote.
        DialogHelper.showNoteDialog(context,
                exhibitor.getFirmText(), exhibitor.getNoteText()) { note ->
            context.viewModel.saveNote(note)
        }
    }

    private fun onEvaluateClick(context: ExhibitorDetailsActivity, exhibitor: Exhibitor, view: View) {
        // The caption comes from the title view, which bindExhibitor filled with the firm text.
        val caption: String = context.binding.textViewTitle.getText().toString()
        DialogHelper.showEvaluateDialog(context, caption,
                exhibitor.getPositionValue(), exhibitor.getRemarksText()) { positionValue, remarks ->
            context.viewModel.saveEvaluation(positionValue, remarks)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExhibitorDetailsBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        repo.submitTitle(getTitle() as String)
        binding.scrollView.scrollTo(0, 0)

        val liveExhibitor: LiveData<Exhibitor> = viewModel.getExhibitor()
        // The observer is tied to this activity's lifecycle, and every emission rebinds all fields
        // from the new Exhibitor.
        liveExhibitor.observe(this) { exhibitor ->
            bindExhibitor(exhibitor)

            // firm
            binding.textFirm.setText(exhibitor.getFirmText())
            // The row shows only when the text is non-empty, so a null or "" firm hides it.
            ViewUtils.setVisible(binding.containerFirm, !(binding.textFirm.getText() == null || binding.textFirm.getText().length == 0))

            // stand
            binding.textStand.setText(exhibitor.getStandNameText())
            val standX: String? = exhibitor.getStandXText()
            val standY: String? = exhibitor.getStandYText()
            // map link only when both coordinates are present, otherwise the location icon
            if (standX != null && !standX.isEmpty() && standY != null && !standY.isEmpty()) {
                // The map receives fresh coordinate values read from the exhibitor when the click
                // happens, not the standX and standY checked above.
                binding.textStand.setOnClickListener { view -> Navigator.showStandOnMap(this, exhibitor.getStandXText(), exhibitor.getStandYText(), exhibitor.getFirmText()) }
            } else {
                // Without both coordinates, the stand text gets a leading location icon and this
                // branch sets no click listener.
                binding.textStand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_on_black_24dp, 0, 0, 0)
            }
            ViewUtils.setVisible(binding.containerStand, !(binding.textStand.getText() == null || binding.textStand.getText().toString().isEmpty()))

            // website
            binding.textWebsite.setText(exhibitor.getUrlText())
            ViewUtils.setVisible(binding.containerWebsite, !(binding.textWebsite.getText() == null || binding.textWebsite.getText().toString().isEmpty()))

            // email
            binding.textEmail.setText(exhibitor.getEmailText())
            ViewUtils.setVisible(binding.containerEmail, !(binding.textEmail.getText() == null || binding.textEmail.getText().toString().isEmpty()))

            // phone
            binding.textPhone.setText(exhibitor.getPhoneText())
            ViewUtils.setVisible(binding.containerPhone, !(binding.textPhone.getText() == null || binding.textPhone.getText().toString().isEmpty()))

            // address
            val address: String = listOfNotNull(exhibitor.getAddressText(), exhibitor.getZipCodeText(), exhibitor.getCityText(), exhibitor.getCountryText()).joinToString(" ")
            binding.textAddress.setText(address)
            ViewUtils.setVisible(binding.containerAddress, !(binding.textAddress.getText() == null || binding.textAddress.getText().toString().isEmpty()))

            // about/description
            binding.textAbout.setText(exhibitor.getDescriptionText())
            ViewUtils.setVisible(binding.containerAbout, !(binding.textAbout.getText() == null || binding.textAbout.getText().toString().isEmpty()))
        }
    }

    override fun onDestroy() {
        // The view model is released before the base class finishes destroying the activity, unless
        // it lives on with its Realm across a configuration change.
        if (!isChangingConfigurations) viewModel.release()
        super.onDestroy()
    }
}
