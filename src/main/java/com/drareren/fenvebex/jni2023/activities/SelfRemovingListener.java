/*
 * Transition listener that removes itself from the transition once that transition ends or is
 * cancelled, so it fires for one run only; start, pause and resume just check their argument.
 */
package com.drareren.fenvebex.jni2023.activities;

import android.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

public final class SelfRemovingListener implements Transition.TransitionListener {
    /**
     * Package-private, so only classes in this package, such as ActivityImageViewer, create it.
     */
    SelfRemovingListener() {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
        Intrinsics.checkNotNullParameter(transition, "transition");
        transition.removeListener(this);
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        Intrinsics.checkNotNullParameter(transition, "transition");
        transition.removeListener(this);
    }

    @Override
    public void onTransitionPause(Transition transition) {
        Intrinsics.checkNotNullParameter(transition, "transition");
    }

    @Override
    public void onTransitionResume(Transition transition) {
        Intrinsics.checkNotNullParameter(transition, "transition");
    }

    @Override
    public void onTransitionStart(Transition transition) {
        Intrinsics.checkNotNullParameter(transition, "transition");
    }
}
