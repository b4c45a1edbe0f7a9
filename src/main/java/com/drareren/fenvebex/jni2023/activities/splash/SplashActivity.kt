/*
 * Shows a splash screen while it fetches splash metadata and then a list of image names, downloads
 * one picked at random with Glide, and saves it to a file. Every outcome, success or failure, is
 * posted as an Event into imageLiveData. The observer registered in onCreate keeps the screen up
 * until three seconds have passed since start. It then opens a second splash with the bitmap, or
 * else the consent or main screen depending on the stored consent value.
 */
package com.drareren.fenvebex.jni2023.activities.splash

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.ResourceStatus
import app.base.BaseActivity
import app.binding.SplashBinding
import app.contacts.BitmapFileStore
import app.contacts.Navigator
import app.event.AppSettings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import event.Event
import event.EventObserver
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.prefs.AppPreferences

class SplashActivity : BaseActivity() {

    private lateinit var binding: SplashBinding
    /**
     * Carries the outcome of the image load; onCreate observes it and routes to the next screen.
     */
    private val imageLiveData = MutableLiveData<Event<Result<ImageLoadData>>>()

    /**
     * A non-null colour is applied at once, before the image list arrives; Color.parseColor throws
     * on a malformed colour string. Statuses other than SUCCESS and ERROR post nothing, so
     * navigation waits for a later callback.
     */
    private fun loadSplashImage(backgroundColor: String?) {
        backgroundColor?.let {
            binding.splashBackground.background = ColorDrawable(Color.parseColor(backgroundColor))
        }
        repo.fetchSplashList {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    val images = it.data ?: emptyList()
                    if (images.isNotEmpty()) {
                        // A different name may be chosen on each launch; the list is known
                        // non-empty here, so random() does not throw.
                        val selectedImage = images.random()
                        val url = "https://secure.eventhost.example/register/ext/mobile/APIV6.ashx?e=1540&file=splash&cache=0&name=$selectedImage"
                        Glide.with(applicationContext)
                            .asBitmap()
                            .load(url)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // The bitmap is written under a fixed file name before success
                                    // is posted.
                                    BitmapFileStore.saveBitmap(WeakReference(this@SplashActivity), resource, "file-second-splash")
                                    imageLiveData.value = Event(Result.success(ImageLoadData(resource, backgroundColor)))
                                }

                                // A cleared request is reported as a failure too, so the screen
                                // still moves on.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                    imageLiveData.value = Event(Result.failure(Throwable("Failed to load image")))
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    imageLiveData.value = Event(Result.failure(Throwable("Failed to load image")))
                                }
                            })
                    } else {
                        imageLiveData.value = Event(Result.failure(Throwable("No images")))
                    }
                }
                ResourceStatus.ERROR -> {
                    imageLiveData.value = Event(Result.failure(Throwable("Failed to load image")))
                }
                else -> {
                }
            }
        }
    }

    private fun fetchSplashData() {
        repo.fetchSplashRef { splashData ->
            when (splashData.status) {
                ResourceStatus.SUCCESS -> {
                    // The date field is stored as the splash id alongside the colour.
                    val id = splashData.data?.date
                    val backgroundColor = splashData.data?.backgroundColor
                    pref.saveSplashData(id, backgroundColor)
                    loadSplashImage(backgroundColor)
                }
                ResourceStatus.ERROR -> {
                    // Falls back to the colour saved by an earlier successful fetch; if there is
                    // none, the value is null and the background is left unchanged.
                    val backgroundColor = pref.getValue<String>(AppPreferences.SplashField.BACKGROUND_COLOR)
                    loadSplashImage(backgroundColor)                }
                else -> {
                }
            }
        }
    }
    private fun openConsentScreen() {
        Navigator.openGdpr(this)
        finish()
    }

    private fun decideNextScreen() {
        val gdprConsent = pref.getValue<String>(AppPreferences.UserField.GDPR)
        // A null or empty consent value leads to the consent screen; any other stored value goes
        // straight to the main screen.
        if (gdprConsent.isNullOrEmpty()) openConsentScreen() else openMainScreen()
    }

    private fun openMainScreen() {
        Navigator.openMain(this)
        finish()
    }

    /**
     * Example: a result arriving 1200 ms after start waits another 1800 ms; one arriving at 3500
     * ms proceeds at once. Running in lifecycleScope cancels the wait if the activity is
     * destroyed.
     */
    private fun showNextScreenOrWaitForDelay(startTime: Long, result: Result<ImageLoadData>) {
        lifecycleScope.launch {
            // Keep the splash visible for at least three seconds
            val elapsedTime = System.currentTimeMillis() - startTime
            if (elapsedTime <= 3000) {
                delay(3000 - elapsedTime)
            }
            handleImageLoadResult(result)
        }
    }
    private fun openSecondSplashScreen(image: Bitmap,backgroundColor: String?) {
        Navigator.openSecondSplash(this, image ,backgroundColor)
        finish()
    }
    private fun handleImageLoadResult(result: Result<ImageLoadData>) {
        if (result.isSuccess) {
            // This is inside the isSuccess branch, so getOrThrow returns the value instead of
            // throwing.
            val imageData = result.getOrThrow()
            openSecondSplashScreen(imageData.image , imageData.backgroundColor)
        } else {
            decideNextScreen()
        }
    }
    data class ImageLoadData(val image: Bitmap, val backgroundColor: String?)

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {
    }

    override fun setLoading(loading: Boolean) {
    }

    override fun onUserLoaded(settings: AppSettings) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        repo.prepare()

        // Taken before fetching, so the three-second minimum includes network time.
        val splashStartTime = System.currentTimeMillis()
        imageLiveData.observe(this, EventObserver { result ->
            showNextScreenOrWaitForDelay(splashStartTime, result)
        })

        // Started only after the observer is registered, so every posted result reaches it.
        fetchSplashData()
    }
}
