/*
 * Shows a splash image for three seconds, optionally over a background color passed in the
 * launching intent. It then opens either the GDPR screen or the start screen, depending on whether
 * a GDPR value is stored, and finishes itself. The wait runs in lifecycleScope, so destroying the
 * activity before it ends cancels the routing.
 */
package com.drareren.fenvebex.jni2023.activities.splash

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.binding.SecondSplashActivityBinding
import app.contacts.BitmapFileStore
import app.contacts.Navigator
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.prefs.AppPreferences

class SecondSplashActivity : AppCompatActivity() {

    protected lateinit var pref: AppPreferences

    private lateinit var binding: SecondSplashActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SecondSplashActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        pref = AppPreferences.getInstance(this.applicationContext)

        // The extra must be a string Color.parseColor accepts, or it throws. Without the extra the
        // background is left unchanged.
        intent.extras?.getString("key-bitmap-background")?.let { binding.splashImage.setBackgroundColor(Color.parseColor(it)) }
        val bitmap = BitmapFileStore.loadBitmap(WeakReference(this), "file-second-splash")
        binding.splashImage.setImageBitmap(bitmap)

        lifecycleScope.launch {

            delay(3000)

            //check GDPR

            val gdpr: AppPreferences.BaseField = AppPreferences.UserField.GDPR
            // Selects the preference store that matches the field's subtype. GDPR is a UserField,
            // so the user prefs are read.
            val gdprStore = when(gdpr) {
                is AppPreferences.AppField -> {
                    pref.appPrefs()
                }

                is AppPreferences.EventField -> {
                    pref.eventPrefs()
                }

                is AppPreferences.CacheField -> {
                    pref.cachePrefs()
                }

                is AppPreferences.UserField -> {
                    pref.userPrefs()
                }

                else -> throw IllegalArgumentException("Must choice BaseField class")
            }

            // A missing or empty GDPR value both count as no answer recorded.
            if (gdprStore.getString(gdpr.get(), null).isNullOrEmpty())
                Navigator.openGdpr(this@SecondSplashActivity)
            else Navigator.routeToStartScreen(this@SecondSplashActivity)

            // Finishing after navigating takes the splash off the back stack.
            finish()

        }
    }

}
