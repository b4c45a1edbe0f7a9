package com.drareren.fenvebex.jni2023.activities.permissions;

import androidx.activity.ComponentActivity;

import n0.a_2;

import collections.m_2;

public final class CreationExtrasSupplier extends m_2<a_2> implements pe.a_2<a_2> {
    final pe.a_2 extrasSupplier;
    final ComponentActivity activity;

    public CreationExtrasSupplier(pe.a_2 creationExtras, ComponentActivity result) {
        super(0);
        this.extrasSupplier = creationExtras;
        this.activity = result;
    }

    /**
     * Uses the supplied extras when both the supplier and its value are non-null. Otherwise it
     * falls back to the activity's extras.
     */
    @Override
    public final a_2 g() {
        a_2 extras;
        pe.a_2 viewInstance = this.extrasSupplier;
        return viewInstance != null && (extras = (a_2) viewInstance.g()) != null
                ? extras
                : this.activity.n();
    }
}
