package com.drareren.fenvebex.jni2023.activities.permissions;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.r0_2;

import pe.a_2;

import collections.l_2;
import collections.m_2;

/**
 * Supplies the activity's own view-model store, so the view model lives as long as that store
 * does.
 */
public final class ViewModelStoreSupplier extends m_2<r0_2> implements a_2<r0_2> {
    final ComponentActivity activity;

    public ViewModelStoreSupplier(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final r0_2 g() {
        r0_2 store = this.activity.t();
        l_2.e(store, "viewModelStore");
        return store;
    }
}
