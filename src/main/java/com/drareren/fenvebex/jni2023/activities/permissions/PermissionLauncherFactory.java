/*
 * Builds, for the activity it holds, a launcher that asks the system for several runtime
 * permissions at once. It passes the resulting map of permission name to granted flag to a
 * caller-supplied callback. ViewModelInitializer passes an instance to the PermissionViewModel
 * constructor.
 */
package com.drareren.fenvebex.jni2023.activities.permissions;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.Unit;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class PermissionLauncherFactory extends Lambda implements Function1 {
    final LocationPermissionActivity activity;

    PermissionLauncherFactory(LocationPermissionActivity activity) {
        super(1);
        this.activity = activity;
    }


    private static final void invokeCallback(Function1 callback, Map map) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(map);
    }

    public final ActivityResultLauncher<String[]> invoke(Function1<? super Map<String, Boolean>, Unit> callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
        // Registration throws once the activity is STARTED, so this must be called no later than
        // onCreate.
        ActivityResultLauncher<String[]> launcher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                map -> PermissionLauncherFactory.invokeCallback(callback, map)
        );
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul…                        )");
        return launcher;
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Function1) obj);
    }
}
