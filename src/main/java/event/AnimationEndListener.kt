/*
 * Gives Animation.AnimationListener empty bodies, so an anonymous subclass can react to one event
 * without stubbing the other two.
 */
package event

import android.view.animation.Animation

/**
 * An AnimationListener whose three callbacks do nothing, so a subclass overrides only the one it
 * needs.
 */
abstract class AnimationEndListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
