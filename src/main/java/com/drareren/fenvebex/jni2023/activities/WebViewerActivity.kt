/*
 * Shows web content in a WebView in one of two ways: a given https URL with pull-to-refresh, or a
 * registration page whose finished loads are watched for a "signhash" query parameter. Once a hash
 * appears, it is sent with the device's messaging token to repo.loadUserProfile. The returned
 * profile is stored in user prefs and becomes email/password credentials for Firebase sign-in. A
 * failed sign-in creates an account and saves a contact, while a successful one observes the
 * current contact to set topic membership. Those paths end in leaveViewer; a failed or rejected
 * profile instead shows a message and keeps the viewer open.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.ActivityWebViewerBinding
import app.contacts.ContactRepository
import app.contacts.Navigator
import app.prefs.PrefsProvider
import api.response.LoginResponse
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

class WebViewerActivity: BaseToolbarActivity() {

    private lateinit var auth: FirebaseAuth
    /**
     * Set only by observeNetworkSettings, so it stays null unless sign-in succeeds, and then the
     * safe call in onDestroy removes nothing.
     */
    private var registration: ListenerRegistration? = null
    override fun getScreenType(): Screen {
        return Screen.VIEWER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        auth = FirebaseAuth.getInstance()
        // Must be assigned before either load method runs, because both read views from binding,
        // which is a lateinit property declared further down.
        binding = ActivityWebViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes "null" and falls back to the registration page
        val url = intent.extras?.getString("key-url").toString()
        if (url.startsWith("https:")) {
            loadPageWithRefresh(url)
        } else {
            loadRegistrationPage()
        }
    }

    override fun onActionSelected(view: View) {
    }

    override fun onIntentReceived(bundle: Bundle?, intent: Intent) {
    }

    override fun onDestroy() {
        registration?.remove()
        super.onDestroy()
    }

    lateinit var binding: ActivityWebViewerBinding

    private fun loadPageWithRefresh(url: String) {
        repo.submitTitle(title as String)
        // The spinner starts before loading and is cleared by onPageFinished; a pull reloads the
        // url captured here, not whatever page the WebView is showing by then.
        binding.swipeRefreshLayout.isRefreshing = true
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.webView.loadUrl(url)
        }
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        // The subclass keeps ExternalLinkWebClient's handling through super and only adds ending
        // the refresh indicator; the activity is passed through a WeakReference.
        binding.webView.webViewClient = object : ExternalLinkWebClient(WeakReference(this)) {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
        binding.webView.loadUrl(url)
    }

    private fun loadRegistrationPage() {
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        // Unlike the refresh path, the registration page is loaded without the cache, so each load
        // goes to the network.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        ViewUtils.show(binding.progressBarLogin)

        binding.webView.webViewClient = object : ExternalLinkWebClient(WeakReference(this)) {
            // Runs after every finished page, including intermediate ones; for example, a URL
            // ending in "?signhash=abc" passes "abc" on, while a URL without the parameter does
            // nothing.
            override fun onPageFinished(view: WebView, url: String?) {
                ViewUtils.hide(binding.progressBarLogin)
                // The registration page redirects with the sign hash once the user is authenticated
                val code = Uri.parse(url).getQueryParameter("signhash")
                if (code.isNullOrEmpty().not()) {
                    loadUserInfo(code!!)
                }
            }
        }
        binding.webView.loadUrl("https://secure.eventhost.example/register/ext/mobile/authenticate/?e=1540")
    }

    private fun loadUserInfo(code: String) {
        lifecycleScope.launch {
            showLoginProgress()
            // await suspends until the messaging token task completes; a failed task fails the
            // login.
            val deviceToken = runCatching { FirebaseMessaging.getInstance().token.await() }
            // Both outcomes become one Result: a token failure is rewrapped as a failure, so the
            // check below covers token and profile errors alike.
            val result = deviceToken.fold({ repo.loadUserProfile(code, it) }, { Result.failure(it) })
            // The progress is hidden before the result is checked, so the WebView reappears
            // whether or not login succeeds.
            hideLoginProcess()
            if (result.isSuccess) {
                val user = result.getOrNull()
                // A successful call can still be a refusal: a null or empty signHash shows the
                // server's errorMsg, or empty text if that is null too.
                if (user?.signHash.isNullOrEmpty()) {
                    showMessage(user?.errorMsg ?: "")
                } else {
                    storeAndSignIn(user)
                }
            } else {
                showMessage(getString(R.string.error_login_failed))
            }
        }
    }

    private fun storeAndSignIn(d: LoginResponse?) {
        if (d != null) {
            // The profile is written in one edit before Firebase sign-in, so prefs hold it even if
            // the auth step later fails; the interests list becomes a set, which drops duplicates.
            PrefsProvider.getUserPrefs(this).beginEdit()
                .setNumber(d.number)
                .setFirstName(d.firstName)
                .setLastName(d.lastName)
                .setEmail(d.email)
                .setCulture(d.culture)
                .setSignHash(d.signHash)
                .setPictureUrl(d.pictureUrl)
                .setCenterOfInterest(d.centersOfInterest?.toSet())
                .applyChanges()
            signInWithCredentials(d)
        }
    }

    private fun showMessage(message: String) {
        binding.textViewLoginMessage.text = message
        ViewUtils.show(binding.textViewLoginMessage)
    }

    private fun showLoginProgress() {
        binding.textViewLoginMessage.text = getString(R.string.message_login)
        ViewUtils.show(binding.linearLoginProcess)
        ViewUtils.hide(binding.webView)
    }

    private fun hideLoginProcess() {
        binding.textViewLoginMessage.text = ""
        ViewUtils.hide(binding.linearLoginProcess)
        ViewUtils.show(binding.webView)
    }

    private fun signInWithCredentials(d: LoginResponse?) {
        if (d != null) {
            showLoginProgress()
            // The email is built from the user number and the sign hash is the password, so the
            // same profile always yields the same Firebase credentials.
            auth.signInWithEmailAndPassword(d.number.toString() + "@eventhost.example", d.signHash.toString())
                .addOnCompleteListener(this) { task ->
                    hideLoginProcess()
                    if (task.isSuccessful) {
                        observeNetworkSettings()
                    } else {
                        // Any sign-in failure, not only a missing account, leads to an attempt to
                        // create an account with the same credentials.
                        createAccount(d)
                    }
                }
        }
    }

    private fun createAccount(d: LoginResponse?) {
        if (d != null) {
            showLoginProgress()
            auth.createUserWithEmailAndPassword(
                d.number.toString() + "@eventhost.example",
                d.signHash.toString()
            )
                .addOnCompleteListener(this) { task ->
                    hideLoginProcess()
                    if (task.isSuccessful) {
                        saveContact(d)
                    } else {
                        // When creation fails, the viewer still leaves for the main screen,
                        // without saving a contact.
                        leaveViewer()
                    }
                }
        }
    }

    private fun observeNetworkSettings() {
        // The registration is kept so onDestroy can remove the listener. The first snapshot
        // already leaves the viewer.
        registration = ContactRepository.observeCurrentUser { contact ->
            if (contact.isNetworkEnable) {
                // Topic membership follows the contact's isNetworkEnable flag, with its authId
                // used as the topic name.
                FirebaseMessaging.getInstance().subscribeToTopic(contact.authId)
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(contact.authId)
            }
            leaveViewer()
        }
    }

    private fun saveContact(d: LoginResponse?) {
        val contact = Contact()
        // Reads the uid of the user just created and signed in by createUserWithEmailAndPassword;
        // the !! throws if there is no current user.
        contact.authId = FirebaseAuth.getInstance().currentUser?.uid!!
        // Joins whichever names are present: "Ada" with a null last name gives "Ada", and two
        // nulls give an empty string.
        contact.fullName = listOfNotNull(d?.firstName, d?.lastName).joinToString(" ")
        if (null != d) {
            if (null != d.firstName) {
                contact.firstName = d.firstName
            }
        }
        if (null != d) {
            if (null != d.lastName) {
                contact.lastName = d.lastName
            }
        }
        // Leaving waits for the save callback, so the main screen opens only after the repository
        // reports back.
        ContactRepository.saveContact(contact) { leaveViewer() }
    }

    private fun leaveViewer() {
        Navigator.openMain(this)
        // Finishing after opening the main screen removes this viewer from the back stack.
        finish()
    }


}
