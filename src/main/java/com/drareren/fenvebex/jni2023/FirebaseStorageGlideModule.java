/*
 * Lets Glide load pictures straight from Storage references, as ChatAdapter does. Glide runs this
 * module once while building its instance, and the appended entry serves any StorageReference
 * model.
 */
package com.drareren.fenvebex.jni2023;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.google.firebase.storage.StorageReference;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import com.firebase.ui.storage.images.FirebaseImageLoader;

/**
 * Glide module that adds one registry entry for StorageReference models read as InputStream.
 */
@GlideModule
public final class FirebaseStorageGlideModule extends AppGlideModule {
    /**
     * append places the entry after any loaders already registered for the same model and data
     * types.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Each check throws a NullPointerException naming the argument when that argument is null.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(glide, "glide");
        Intrinsics.checkNotNullParameter(registry, "registry");
        // Arguments are StorageReference as the model class, InputStream as the data class, and a new
        // FirebaseImageLoader.Factory.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
