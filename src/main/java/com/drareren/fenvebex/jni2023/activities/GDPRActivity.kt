/*
 * Gates the app on privacy consent. onCreate wires the accept button, onUserLoaded fills in the
 * notice once settings arrive, and accept records the moment of consent before leaving.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.GdprBinding
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.event.AppSettings
import app.prefs.AppPreferences

/**
 * The privacy consent screen: shows the settings' GDPR notice and, once accepted, stores the
 * consent under [AppPreferences.UserField.GDPR], which the splash screens read, and goes on to the
 * start screen.
 */
class GDPRActivity : BaseToolbarActivity() {

    private lateinit var binding: GdprBinding

    override fun getScreenType(): Screen = Screen.GDPR

    /**
     * The toolbar action does nothing on this screen.
     */
    override fun onActionSelected(view: View) {}

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GdprBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The GDPR toolbar has no way back: the consent screen is left only by accepting.
        ViewUtils.setVisible(gdprBinding.backIcon, false)
        binding.acceptButton.setOnClickListener { accept() }
    }

    override fun onUserLoaded(settings: AppSettings) {
        super.onUserLoaded(settings)
        settings.gdprHtmlNoticeValue?.let {
            // The notice is shown as HTML without a base URL; if the settings hold no notice, the
            // view stays empty.
            binding.privacyContent.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
        }
    }

    private fun accept() {
        // The stored value is the acceptance time in epoch milliseconds, written as a string;
        // apply writes it in the background.
        pref.userPrefs().edit()
            .putString(AppPreferences.UserField.GDPR.get(), System.currentTimeMillis().toString())
            .apply()
        Navigator.routeToStartScreen(this)
        // Finishing removes this screen, so going back from the start screen does not return here.
        finish()
    }
}
