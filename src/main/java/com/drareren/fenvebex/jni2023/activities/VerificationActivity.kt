/*
 * Runs the code-entry step of a phone login: the user types a code, or a numeric code arriving by
 * SMS is filled in and submitted automatically. The code is sent to the repository together with
 * the stored phone number. A successful reply that carries a sign hash has its profile fields
 * saved to user preferences before the main screen opens, and any other reply shows an error. The
 * SMS receiver is registered in onCreate and unregistered in onDestroy, and both cancel and back
 * return to the login screen.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import api.ResourceStatus
import app.binding.ActivityVerificationBinding
import app.contacts.KeyboardHelper
import app.contacts.Navigator
import app.prefs.PrefsProvider
import app.repository.K4Repository
import com.drareren.fenvebex.jni2023.K4App
import callback.SmsCodeListener
import network.NetworkMonitor
import sms.SmsReceiver

class VerificationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVerificationBinding
    private lateinit var repo: K4Repository
    private lateinit var networkMonitor: NetworkMonitor
    private var smsReceiver: SmsReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        repo = (application as K4App).provideRepository()
        networkMonitor = NetworkMonitor.getInstance(applicationContext)
        supportActionBar?.hide()

        // Only all-digit codes are copied into the field and submitted; anything else from the
        // receiver is ignored.
        smsReceiver = SmsReceiver(object : SmsCodeListener {
            override fun onCodeReceived(code: String) {
                if (isValidCode(code)) {
                    binding.codeInput.setText(code)
                    verifyCode(code)
                }
            }
        })

        registerSmsReceiver()

        binding.verifyButton.setOnClickListener {
            verifyCode(binding.codeInput.text.toString())
        }

        binding.cancelButton.setOnClickListener {
            Navigator.openLogin(this@VerificationActivity)
            finish()
        }
    }

    /**
     * matches needs the whole string to be digits with at least one present, so "4821" passes
     * while "48a1" and "" fail.
     */
    private fun isValidCode(code: String) = code.matches("\\d+".toRegex())

    private fun registerSmsReceiver() {
        smsReceiver?.let {
            val filter = IntentFilter().apply {
                // Subscribes to the system broadcast sent for incoming SMS messages.
                addAction("android.provider.Telephony.SMS_RECEIVED")
            }
            registerReceiver(it, filter)
        }
    }

    private fun unregisterSmsReceiver() {
        smsReceiver?.let {
            unregisterReceiver(it)
        }
    }

    private fun verifyCode(code: String) {
        // Only length is checked here, so a typed "12ab" reaches the repository, while "123" is
        // rejected without any request.
        if (code.length < 4) {
            showError(true, "Invalid code")
            return
        }

        showError(false, "")
        // Hides the form and shows progress until the repository callback restores it.
        showStatus(true, "Logging in")

        // A missing stored number is sent as an empty string rather than stopping the request.
        val number = KeyboardHelper.getPhoneNumber(this@VerificationActivity) ?: ""

        repo.verifyCodeAndPhone(code, number) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    showStatus(false, "")
                    // A null data object also counts as empty, so it falls to the error branch
                    // below.
                    if (!resource.data?.signHash.isNullOrEmpty()) {
                        resource.data?.let { loginResponse ->
                            PrefsProvider.getUserPrefs(this@VerificationActivity).beginEdit()
                                .setNumber(loginResponse.number)
                                .setFirstName(loginResponse.firstName)
                                .setLastName(loginResponse.lastName)
                                .setEmail(loginResponse.email)
                                .setCulture(loginResponse.culture)
                                .setSignHash(loginResponse.signHash)
                                .setPictureUrl(loginResponse.pictureUrl)
                                .setCenterOfInterest(
                                    loginResponse.centersOfInterest?.toSet()
                                )
                                .applyChanges()
                        }
                        // Finishing removes this screen from the back stack, so back from the main
                        // screen does not return to code entry.
                        Navigator.openMain(this@VerificationActivity)
                        finish()
                    } else {
                        // A successful response without a sign hash is treated as a rejected code
                        showError(true, "Invalid code")
                    }
                }
                ResourceStatus.ERROR -> {
                    showStatus(false, "")
                    showError(true, "Invalid code")
                }
                else -> {}
            }
        }
    }

    private fun showStatus(show: Boolean, message: String) {
        binding.statusText.text = message
        binding.progressView.visibility = if (show) View.VISIBLE else View.GONE
        binding.formContainer.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showError(show: Boolean, message: String) {
        binding.errorText.text = message
        // INVISIBLE rather than GONE keeps the error line's space, so the form does not shift when
        // it appears.
        binding.errorText.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onBackPressed() {
        // Back is replaced by an explicit return to the login screen.
        Navigator.openLogin(this)
        finish()
    }

    override fun onDestroy() {
        unregisterSmsReceiver()
        super.onDestroy()
    }
}
