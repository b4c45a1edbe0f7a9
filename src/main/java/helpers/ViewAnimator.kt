/*
 * A builder: animate, setDuration, onStart and onEnd each store a setting and return the same
 * instance, and start then runs a freshly loaded animation on every chosen view.
 */
package helpers

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes

/**
 * Runs one animation resource on a set of views, calling onStart and onEnd once for each view.
 */
class ViewAnimator(@AnimRes private val anim: Int) {
    private var views: Array<out View> = emptyArray()
    private var duration: Long? = null
    private var onStart: (() -> Unit)? = null
    private var onEnd: (() -> Unit)? = null

    /**
     * Replaces any views set before; calling start with no views set does nothing.
     */
    fun animate(vararg views: View): ViewAnimator = apply { this.views = views }

    fun setDuration(duration: Long): ViewAnimator = apply { this.duration = duration }

    fun onStart(action: () -> Unit): ViewAnimator = apply { onStart = action }

    fun onEnd(action: () -> Unit): ViewAnimator = apply { onEnd = action }

    /**
     * Each view gets its own Animation object and its own listener, so with three views onEnd runs
     * three times, once as each view finishes.
     */
    fun start() {
        views.forEach { view ->
            val animation = AnimationUtils.loadAnimation(view.context, anim)
            // Without setDuration, the duration from the animation resource is kept.
            duration?.let { animation.duration = it }
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // The callback is read when the event fires, so one set after start still
                    // applies to animations that have not started yet.
                    onStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animation?) {
                    onEnd?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            view.startAnimation(animation)
        }
    }
}
