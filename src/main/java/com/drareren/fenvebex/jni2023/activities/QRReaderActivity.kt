/*
 * Scans QR codes with a ZXingScannerView that is added to the content frame in onCreate. The
 * camera runs from onResume to onPause, with this activity registered as the result handler. A
 * scan that starts with "https:" opens in the web viewer with the user's sign hash, and every scan
 * then closes the screen.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.ActivityQrReaderBinding
import app.contacts.Navigator
import app.prefs.PrefsProvider
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRReaderActivity : BaseToolbarActivity(), ZXingScannerView.ResultHandler {

    private lateinit var binding: ActivityQrReaderBinding

    override fun getScreenType(): Screen = Screen.VIEWER


    private var scanner: ZXingScannerView? = null

    override fun onActionSelected(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityQrReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        repo.submitTitle(title as String)

        scanner = ZXingScannerView(this)
        binding.contentFrame.addView(scanner)
    }

    override fun handleResult(rawResult: Result) {
        val scanText = rawResult.text
        // The prefix check is case-sensitive, so "HTTPS:" or "http:" text just finishes the screen
        // without opening anything.
        if (scanText.startsWith("https:")) {
            Navigator.openWebViewer(this, "SCAN QR CODE", rawResult.text, PrefsProvider.getUserPrefs(this).getSignHash())
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
        // scanner is assigned in onCreate, which always runs before onResume and onPause, so the
        // !! here does not fail.
        scanner!!.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // The handler is registered on every resume, before the camera starts, so scan results
        // reach handleResult.
        scanner!!.setResultHandler(this)
        scanner!!.startCamera()
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {

    }
}
