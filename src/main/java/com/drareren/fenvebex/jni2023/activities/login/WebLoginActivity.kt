/*
 * Runs a web-based login and then signs the user into Firebase before opening the main screen. A
 * WebView loads the portal's authentication page, and its client watches each finished page for a
 * signhash query parameter. That value starts a coroutine that fetches the messaging token and
 * then the user profile, and saves the profile to preferences. The email sign-in is tried next,
 * with account creation as the fallback. Each path ends in finishLogin, either after the contact
 * document is seen or saved, or after sign-up fails.
 */
package com.drareren.fenvebex.jni2023.activities.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import api.response.LoginResponse
import app.base.BaseActivity
import app.binding.ActivityWebViewerBinding
import app.contacts.ContactRepository
import app.contacts.Navigator
import app.event.AppSettings
import app.prefs.PrefsProvider
import app.contacts.ViewUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.messaging.FirebaseMessaging
import com.drareren.fenvebex.jni2023.R
import com.drareren.fenvebex.jni2023.repository.networking.Contact
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import web.ExternalLinkWebClient

class WebLoginActivity : BaseActivity() {
    private lateinit var binding: ActivityWebViewerBinding
    private lateinit var auth: FirebaseAuth
    /**
     * Set only after email sign-in succeeds. It is kept so onDestroy can detach the contact
     * listener.
     */
    private var contactRegistration: ListenerRegistration? = null

    /**
     * Progress is shown through progressBarLogin and linearLoginProcess instead of the base class
     * hook.
     */
    override fun setLoading(loading: Boolean) {
        // Do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        auth = FirebaseAuth.getInstance()
        binding = ActivityWebViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWebView()
    }

    override fun onIntentReceived(bundle: Bundle?, intent: Intent) {
        // Do nothing
    }

    override fun onDestroy() {
        // The listener is removed first so its callback cannot reach finishLogin after the
        // activity is gone.
        contactRegistration?.remove()
        super.onDestroy()
    }

    private fun setupWebView() {
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        // Every load goes to the network, so the authentication page is not served stale.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        ViewUtils.show(binding.progressBarLogin)
        binding.webView.webViewClient = object : ExternalLinkWebClient(WeakReference(this)) {
            // This runs for every finished page, including redirects. Only a URL whose signhash is
            // non-empty starts the login, for example "...?signhash=abc" gives "abc".
            override fun onPageFinished(view: WebView?, url: String?) {
                ViewUtils.hide(binding.progressBarLogin)
                // The login page redirects with the sign hash once the user is authenticated
                val signHash = Uri.parse(url).getQueryParameter("signhash")
                if (!signHash.isNullOrEmpty()) {
                    loadUserInfo(signHash)
                }
            }
        }

        binding.webView.loadUrl("https://secure.portal.example/register/ext/mobile/authenticate/?e=1540")
    }

    private fun showLoginProgress() {
        binding.textViewLoginMessage.text = getString(R.string.message_login)
        ViewUtils.show(binding.linearLoginProcess)
        ViewUtils.hide(binding.webView)
    }

    private fun resetLoginView() {
        binding.textViewLoginMessage.text = ""
        ViewUtils.hide(binding.linearLoginProcess)
        ViewUtils.show(binding.webView)
    }

    private fun saveUserProfile(response: LoginResponse?) {
        response?.let {
            PrefsProvider.getUserPrefs(this)
                .beginEdit()
                .setNumber(response.number)
                .setFirstName(response.firstName)
                .setLastName(response.lastName)
                .setEmail(response.email)
                .setCulture(response.culture)
                .setSignHash(response.signHash)
                .setPictureUrl(response.pictureUrl)
                .setCenterOfInterest(response.centersOfInterest?.toSet())
                .apply { applyChanges() }
        }
    }

    private fun loadUserInfo(code: String) {
        lifecycleScope.launch {
            showLoginProgress()
            // The messaging token is sent with the profile request, so it must be awaited first;
            // a failed token task fails the login.
            val firebaseToken = runCatching { FirebaseMessaging.getInstance().token.await() }
            // A token failure is passed on as a failed Result, so it reaches the same generic
            // error branch as a failed profile request.
            val result = firebaseToken.fold({ repo.loadUserProfile(code, it) }, { Result.failure(it) })
            // The web view is restored before branching. The success path calls showLoginProgress
            // again inside signInWithEmail.
            resetLoginView()

            if (result.isSuccess) {
                val response = result.getOrNull()
                // A successful call with no sign hash, or a null response, counts as a rejection.
                // The server's errorMsg is shown, or an empty message if it has none.
                if (response?.signHash.isNullOrEmpty()) {
                    showMessage(response?.errorMsg ?: "")
                } else {
                    // The profile is stored before Firebase sign-in, so preferences hold it even
                    // if authentication later fails.
                    saveUserProfile(response)
                    signInWithEmail(response)
                }
            } else {
                showMessage(getString(R.string.error_login_failed))
            }
        }
    }

    private fun showMessage(message: String) {
        binding.textViewLoginMessage.text = message
        ViewUtils.show(binding.textViewLoginMessage)
    }

    private fun signInWithEmail(response: LoginResponse?) {
        response?.also {
            showLoginProgress()

            // The account name is built from the user's number plus a fixed domain, and the sign
            // hash is the password. Sign-in and sign-up must build both values the same way.
            auth.signInWithEmailAndPassword(
                it.number.toString() + "@login.example",
                it.signHash.toString()
            ).addOnCompleteListener(this) { task ->
                resetLoginView()
                if (task.isSuccessful) {
                    observeContactChanges()
                } else {
                    // Any sign-in failure, whatever the reason, is treated as "no account yet" and
                    // leads to account creation.
                    signUpWithEmail(response)
                }
            }
        }
    }

    private fun registerContact(response: LoginResponse?) {
        val contact = Contact().apply {
            // This relies on a successful createUserWithEmailAndPassword leaving the new user
            // signed in.
            authId = FirebaseAuth.getInstance().currentUser!!.uid
            fullName = listOf(response?.firstName, response?.lastName).joinToString(" ")
            // A null name keeps the Contact's default value.
            firstName = response?.firstName ?: firstName
            lastName = response?.lastName ?: lastName
        }
        // Navigation waits until the save callback fires.
        ContactRepository.saveContact(contact) { finishLogin() }
    }

    private fun observeContactChanges() {
        // The topic is named after authId and is kept in step with isNetworkEnable each time the
        // callback delivers a contact.
        contactRegistration = ContactRepository.observeCurrentUser { contact ->
            if (contact.isNetworkEnable) {
                FirebaseMessaging.getInstance().subscribeToTopic(contact.authId)
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(contact.authId)
            }
            finishLogin()
        }
    }

    private fun signUpWithEmail(response: LoginResponse?) {
        response?.also {
            showLoginProgress()
            auth.createUserWithEmailAndPassword(
                it.number.toString() + "@login.example",
                it.signHash.toString()
            ).addOnCompleteListener(this) { task ->
                resetLoginView()
                if (task.isSuccessful) {
                    registerContact(response)
                } else {
                    // A failed sign-up still opens the main screen, without a Firebase user.
                    finishLogin()
                }
            }
        }
    }

    private fun finishLogin() {
        // finish() removes the login screen from the back stack.
        Navigator.openMain(this)
        finish()
    }

    override fun onUserLoaded(settings: AppSettings) {
        // Do nothing
    }
}
