/*
 * Shows one bitmap in an image view, arriving with a shared-element transition from the view that
 * displayed it. Callers use show, which stores the bitmap in BitmapFileStore under the key "file"
 * and starts this activity with scene-transition options that pair the source ImageView with the
 * name "key-image-view". onCreate gives its own image view that same transition name so the two
 * views can be matched. It then reads the bitmap back under the same key and hands it to Glide.
 * The store key and the transition name form the contract between launcher and viewer: changing
 * either on one side only loses the image or the animation.
 */
package com.drareren.fenvebex.jni2023.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.Transition;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.contacts.BitmapFileStore;

import java.lang.ref.WeakReference;

import app.binding.ImageViewerBinding;

public final class ActivityImageViewer extends AppCompatActivity {
    /**
     * Single launcher instance that show delegates to.
     */
    public static final TransitionLauncher Companion = new TransitionLauncher(null);
    private ImageViewerBinding binding;

    /**
     * Returns true only when the window has a shared-element enter transition, and in that case
     * first attaches a SelfRemovingListener to it.
     */
    private final boolean attachTransitionListener() {
        Transition sharedElementEnterTransition = getWindow().getSharedElementEnterTransition();
        boolean hasTransition;
        if (sharedElementEnterTransition != null) {
            sharedElementEnterTransition.addListener(new SelfRemovingListener());
            hasTransition = true;
        } else {
            hasTransition = false;
        }
        return hasTransition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageViewerBinding inflate = ImageViewerBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        ImageViewerBinding imageViewerBinding = null;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        ImageViewerBinding transitionNameBinding = this.binding;
        if (transitionNameBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            transitionNameBinding = null;
        }
        // Must equal the name paired with the source view in startImageTransition, or the
        // shared-element animation has no target view.
        ViewCompat.setTransitionName(transitionNameBinding.imageView, "key-image-view");
        // The stored bitmap is loaded only when an enter transition exists; without one the image
        // view keeps whatever the layout gives it.
        if (attachTransitionListener()) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(BitmapFileStore.INSTANCE.loadBitmap(new WeakReference<>(this), "file"));
            ImageViewerBinding targetBinding = this.binding;
            if (targetBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                imageViewerBinding = targetBinding;
            }
            requestBuilder.into(imageViewerBinding.imageView);
        }
    }

    /**
     * Opens the viewer on the bitmap a chat message shows in imageView, the transition's source.
     */
    public static void show(WeakReference<Activity> weakReference, Bitmap bitmap, ImageView imageView) {
        Companion.startImageTransition(weakReference, bitmap, imageView);
    }

    public static final class TransitionLauncher {
        private TransitionLauncher() {
        }

        public TransitionLauncher(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final void startImageTransition(WeakReference<Activity> weakReference, Bitmap bitmap, ImageView imageView) {
            Intrinsics.checkNotNullParameter(weakReference, "activityRef");
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Intrinsics.checkNotNullParameter(imageView, "imageView");
            // If the calling activity has already been collected, nothing is saved and nothing is
            // started.
            Activity activity = weakReference.get();
            if (activity != null) {
                // Stored before the viewer is started, under the same key that the viewer's
                // onCreate reads back.
                BitmapFileStore.INSTANCE.saveBitmap(new WeakReference<>(activity), bitmap, "file");
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<>(imageView, "key-image-view"));
                Intrinsics.checkNotNullExpressionValue(options, "makeSceneTransitionAnima\u2026ageView, KEY_IMAGE_VIEW))");
                // options.toBundle carries the image view pairing to the new activity, which is
                // what drives the shared-element transition.
                activity.startActivity(new Intent(activity, ActivityImageViewer.class), options.toBundle());
            }
        }
    }
}
