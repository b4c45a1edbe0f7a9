package com.drareren.fenvebex.jni2023;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.google.firebase.storage.f_2;

import collections.Guards;

import imageloading.ImageLoadingModule;

import java.io.InputStream;

import storageimages.StorageImageLoader;

/**
 * Glide module that adds one registry entry for f_2 models read as InputStream.
 */
public final class GlideModuleInterface extends ImageLoadingModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Guards.checkParameter(context, "context");
        Guards.checkParameter(glide, "glide");
        Guards.checkParameter(registry, "registry");
        // Arguments are f_2 as the model class, InputStream as the data class, and a new
        // StorageImageLoader.Factory.
        registry.d(f_2.class, InputStream.class, new StorageImageLoader.Factory());
    }
}
