package com.drareren.fenvebex.jni2023.activities.permissions;

import androidx.activity.result.c_2;

import c.b_2;

import ee.x_2;

import java.util.Map;

import pe.l_2;

import collections.m_2;

final class PermissionLauncherFactory extends m_2 implements l_2 {
    final LocationPermissionActivity activity;

    PermissionLauncherFactory(LocationPermissionActivity activity) {
        super(1);
        this.activity = activity;
    }


    /**
     * This only forwards the result map unchanged to the callback given to invoke.
     */
    private static final void invokeCallback(l_2 callback, Map map) {
        qe.l_2.f(callback, "$tmp0");
        callback.invoke(map);
    }

    /**
     * The returned launcher takes an array of permission names. The callback receives a map from
     * each name to whether it was granted.
     */
    public final c_2<String[]> invoke(l_2<? super Map<String, Boolean>, x_2> callback) {
        qe.l_2.f(callback, "callback");
        c_2 launcher = activity.P(
                new b_2(),
                map -> PermissionLauncherFactory.invokeCallback(callback, map)
        );
        qe.l_2.e(launcher, "registerForActivityResul…                        )");
        return launcher;
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((l_2) obj);
    }
}
