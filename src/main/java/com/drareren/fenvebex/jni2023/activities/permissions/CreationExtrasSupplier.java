/*
 * Supplies the CreationExtras used when the activity's view model is created: an optional producer
 * is tried first, and when it is absent or returns null the activity's default extras are used
 * instead.
 */
package com.drareren.fenvebex.jni2023.activities.permissions;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Lambda;

public final class CreationExtrasSupplier extends Lambda<CreationExtras> implements kotlin.jvm.functions.Function0<CreationExtras> {
    final kotlin.jvm.functions.Function0 extrasSupplier;
    final ComponentActivity activity;

    public CreationExtrasSupplier(kotlin.jvm.functions.Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasSupplier = extrasProducer;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        kotlin.jvm.functions.Function0 producer = this.extrasSupplier;
        // With a null producer, as LocationPermissionActivity passes, this always falls back to
        // the activity's default extras.
        return producer != null && (extras = (CreationExtras) producer.invoke()) != null
                ? extras
                : this.activity.getDefaultViewModelCreationExtras();
    }
}
