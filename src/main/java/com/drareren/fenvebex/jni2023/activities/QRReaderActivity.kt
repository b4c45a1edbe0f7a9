package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.ActivityQrReaderBinding
import app.contacts.Navigator
import app.prefs.PrefsProvider
import b9.n_2

class QRReaderActivity : BaseToolbarActivity(), gf.a_2.b_2 {

    private lateinit var binding: ActivityQrReaderBinding

    override fun getScreenType(): Screen = Screen.VIEWER


    private var scanner: gf.a_2? = null

    override fun onActionSelected(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityQrReaderBinding.inflate(layoutInflater)

        repo.submitTitle(title as String)

        scanner = gf.a_2(this)
        binding.contentFrame.addView(scanner)
    }

    override fun j(rawResult: n_2) {
        val scanText = rawResult.f()
        if (scanText.startsWith("https:")) {
            Navigator.openWebViewer(this, "SCAN QR CODE", rawResult.f(), PrefsProvider.getUserPrefs(this).getSignHash())
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
        scanner!!.g()
    }

    override fun onResume() {
        super.onResume()
        scanner!!.setResultHandler(this)
        scanner!!.e()
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {

    }
}
