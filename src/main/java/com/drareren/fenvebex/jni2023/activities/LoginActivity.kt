/*
 * Runs the sign-in screen: it colours the background and loads a logo from synced settings, checks
 * the form, and sends the credentials to the repository. On a reply with a non-empty signHash, it
 * stores the profile in preferences and then creates a Firebase account from the reply's number
 * and signHash. If creation fails, it signs in with the same credentials instead. A new account
 * saves a contact, while a successful sign-in starts observing the current contact to update topic
 * subscriptions. Every finished path ends in navigateToMain, which closes this activity.
 */
package com.drareren.fenvebex.jni2023.activities

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.work.WorkManager
import app.binding.LoginActivityBinding
import app.contacts.AuthRequirement
import app.contacts.ContactRepository
import app.contacts.LoginModeStore
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.event.AppSettings
import app.prefs.PrefsProvider
import app.repository.K4Repository
import api.ResourceStatus
import app.sync.SyncStatus
import app.viewmodel.MainViewModel
import api.response.LoginResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.messaging.FirebaseMessaging
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import com.drareren.fenvebex.jni2023.repository.networking.Contact
import io.realm.Realm

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: LoginActivityBinding
    /**
     * The factory runs on first access to viewModel and hands MainViewModel the default Realm
     * instance, which onDestroy closes through closeRealm.
     */
    private val viewModel: MainViewModel by viewModels {
        viewModelFactory {
            initializer {
                MainViewModel(
                    Realm.getDefaultInstance(),
                    (applicationContext as K4App).provideRepository(),
                    WorkManager.getInstance(applicationContext)
                )
            }
        }
    }
    private lateinit var auth: FirebaseAuth
    /**
     * Stays null unless a sign-in succeeds, and is kept so onDestroy can remove the contact
     * listener started by subscribeToNotifications.
     */
    private var listenerRegistration: ListenerRegistration? = null
    private lateinit var repo: K4Repository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        repo = (application as K4App).provideRepository()
        auth = FirebaseAuth.getInstance()

        supportActionBar?.hide()
        repo.submitTitle(title as String)

        // Error and Idle leave the screen as it is, and a Success without data does nothing, so
        // only settled settings repaint the header.
        viewModel.result.observe(this) { syncStatus ->
            if (syncStatus is SyncStatus.Error || syncStatus == SyncStatus.Idle) return@observe
            if (syncStatus is SyncStatus.Success) {
                val eventSettings = syncStatus.data ?: return@observe

                // Color.parseColor throws IllegalArgumentException on text it cannot parse, so the
                // settings value must be a colour string such as #3366FF.
                val loginBackGroundColor = eventSettings.topBackgroundColorValue
                    ?: getString(R.color.colorPrimary)
                binding.loginContainer.background =
                    ColorDrawable(Color.parseColor(loginBackGroundColor))

                loadLogo(eventSettings)
            }
        }

        // The skip link's visibility and its click listener both depend on the same login mode, so
        // a required login leaves the link hidden and inert.
        updateSkipVisibility()
        // Skipping login is only possible when authentication is optional.
        if (LoginModeStore.getLoginMode() == AuthRequirement.OPTIONAL) {
            binding.textViewLoginContinue.setOnClickListener { navigateToMain() }
        }
        setupViews()
    }

    /**
     * The Realm and the Firestore listener are released before super.onDestroy, so neither
     * outlives the activity.
     */
    override fun onDestroy() {
        viewModel.closeRealm()
        listenerRegistration?.remove()
        super.onDestroy()
    }

    private fun loadLogo(eventSettings: AppSettings) {
        Glide.with(applicationContext).asBitmap()
            .load(eventSettings.homeTopImageUrlValue)
            .into(object : CustomTarget<Bitmap>() {
                // The logo view is shown only once a bitmap arrives, and a failed load hides it
                // rather than leaving an empty image area.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.imageView3.setImageBitmap(resource)
                    ViewUtils.showViews(binding.imageView3)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Nothing to release when the load is cleared.
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ViewUtils.hideViews(binding.imageView3)
                }
            })
    }

    /**
     * Sets the starting state: the progress panel is hidden, the form is shown, and the button
     * starts a login.
     */
    private fun setupViews() {
        binding.linearLoginProcess.visibility = View.GONE
        binding.linearLoginForm.visibility = View.VISIBLE
        binding.buttonLogin.setOnClickListener {
            attemptLogin()
        }
    }

    private fun updateSkipVisibility() {
        binding.textViewLoginContinue.visibility =
            if (LoginModeStore.getLoginMode() == AuthRequirement.OPTIONAL)
                View.VISIBLE
            else
                View.GONE
    }

    /**
     * LOADING swaps in the progress panel. ERROR restores the form with a generic message. SUCCESS
     * restores the form and then depends on signHash, because a reply can succeed at the transport
     * level and still carry an errorMsg.
     */
    private fun attemptLogin() {
        if (!validateInputs()) return
        val usernameInput = binding.editTextUsername.text.toString()
        val passwordInput = binding.editTextPassword.text.toString()
        repo.loginUser(usernameInput, passwordInput) { result ->
            when (result.status) {
                ResourceStatus.LOADING -> showLoading()

                ResourceStatus.ERROR -> {
                    showLoginForm()
                    showError(getString(R.string.error_login_failed))
                }

                ResourceStatus.SUCCESS -> {
                    showLoginForm()
                    val response = result.data
                    // A null response makes isNullOrEmpty true, so it falls into the else branch
                    // and shows empty error text.
                    if (!response?.signHash.isNullOrEmpty()) {
                        saveUserProfile(response)
                        // The profile is written before the Firebase step, so preferences hold the
                        // user data even if account creation and sign-in both fail.
                        createAccount(response)
                    } else {
                        showError(response?.errorMsg ?: "")
                    }
                }
            }
        }

    }

    private fun showLoading() {
        binding.textViewLoginMessage.text = getString(R.string.message_login)
        ViewUtils.setVisible(binding.linearLoginProcess, true)
        ViewUtils.setVisible(binding.linearLoginForm, false)
        ViewUtils.setVisible(binding.textViewLoginContinue, false)
    }

    private fun showLoginForm() {
        binding.textViewLoginMessage.text = ""
        ViewUtils.setVisible(binding.linearLoginProcess, false)
        ViewUtils.setVisible(binding.linearLoginForm, true)
        updateSkipVisibility()
    }

    private fun showError(errorMessage: String) {
        binding.textViewLoginError.text = errorMessage
        ViewUtils.setVisible(binding.textViewLoginError, true)
    }

    private fun createAccount(response: LoginResponse?) {
        response?.let {
            showLoading()
            // The e-mail is the reply's number followed by a fixed domain, and the password is
            // signHash as text. The same pair is reused in signIn, so the two calls must build
            // them identically.
            auth.createUserWithEmailAndPassword("${response.number}@users.example", response.signHash.toString())
                .addOnCompleteListener(this) { task ->
                    showLoginForm()
                    if (task.isSuccessful) {
                        registerContact(response)
                    } else {
                        // Any failure to create the account, such as an address that is already
                        // registered, falls back to signing in with the same credentials.
                        signIn(response)
                    }
                }
        }
    }

    // Persist the user data in preferences.
    private fun saveUserProfile(response: LoginResponse?) {
        val apiData = response ?: return
        with(apiData) {
            val set = PrefsProvider.getUserPrefs(this@LoginActivity)
                .beginEdit()
                .setNumber(number)
                .setFirstName(firstName)
                .setLastName(lastName)
                .setEmail(email)
                .setCulture(culture)
                .setSignHash(signHash)
                .setPictureUrl(pictureUrl)
            // Converting to a HashSet drops duplicate interests, and a null list is passed on as
            // null.
            set.setCenterOfInterest(
                centersOfInterest?.toHashSet()
            ).applyChanges()
        }
    }

    private fun signIn(response: LoginResponse?) {
        response?.let {
            showLoading()
            auth.signInWithEmailAndPassword("${response.number}@users.example", response.signHash.toString())
                .addOnCompleteListener(this) { task ->
                    showLoginForm()
                    if (task.isSuccessful) {
                        subscribeToNotifications()
                    } else {
                        // A failed sign-in still moves on to the main screen, only without a
                        // Firebase session or a notification subscription.
                        navigateToMain()
                    }
                }
        }
    }

    private fun subscribeToNotifications() {
        // Each contact update subscribes to or unsubscribes from the topic named by authId,
        // depending on isNetworkEnable, before navigating.
        listenerRegistration = ContactRepository.observeCurrentUser { contact ->
            if (contact.isNetworkEnable) {
                FirebaseMessaging.getInstance().subscribeToTopic(contact.authId)
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(contact.authId)
            }
            navigateToMain()
        }
    }

    private fun registerContact(response: LoginResponse?) {
        val contact = Contact().apply {
            // The !! throws if there is no current user. This runs only after
            // createUserWithEmailAndPassword succeeds, and that call leaves the new user signed
            // in.
            authId = FirebaseAuth.getInstance().currentUser?.uid!!
            // joinToString writes null values as text, so firstName "Ana" with no lastName gives
            // "Ana null".
            fullName = listOf(response?.firstName, response?.lastName).joinToString(" ")
            response?.firstName?.let { firstName = it }
            response?.lastName?.let { lastName = it }
        }
        ContactRepository.saveContact(contact) { navigateToMain() }
    }

    private fun navigateToMain() {
        Navigator.openMain(this)
        // Calling finish removes the login screen from the back stack, so pressing Back from the
        // main screen does not return here.
        finish()
    }

    private fun validateInputs(): Boolean {
        // The username is checked first, so when both fields are empty only the username message
        // appears.
        if (!validateUsername()) return false
        if (!validatePassword()) return false
        return true
    }

    private fun validatePassword(): Boolean {
        if (binding.editTextPassword.text.toString().isNotEmpty()) {
            // Each passing check clears any earlier message, so a corrected field does not leave a
            // stale error visible.
            hideError()
            return true
        } else {
            showError(getString(R.string.invalid_password))
            return false
        }
    }

    private fun validateUsername(): Boolean {
        if (binding.editTextUsername.text.toString().isNotEmpty()) {
            hideError()
            return true
        } else {
            showError(getString(R.string.invalid_username))
            return false
        }
    }

    private fun hideError() {
        binding.textViewLoginError.text = ""
        ViewUtils.conceal(binding.textViewLoginError)
    }
}
