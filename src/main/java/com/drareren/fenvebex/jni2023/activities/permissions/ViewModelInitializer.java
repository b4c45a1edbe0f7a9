/*
 * Creates the PermissionViewModel when the factory needs one. It parses the permissions JSON from
 * the activity's launching intent, copies the result into a mutable list, and passes it with the
 * permission preferences and a launcher factory to the view model.
 */
package com.drareren.fenvebex.jni2023.activities.permissions;

import kotlin.collections.CollectionsKt;

import java.util.List;

import com.google.gson.Gson;

import permission.PermissionViewModel;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ViewModelInitializer extends Lambda<PermissionViewModel> implements Function1<CreationExtras, PermissionViewModel> {
    final LocationPermissionActivity activity;

    ViewModelInitializer(LocationPermissionActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final PermissionViewModel invoke(CreationExtras initializer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initializer, "$this$addInitializer");
        String permissionsJson = activity.getIntent().getStringExtra("permissions");
        // A missing permissions extra gives null JSON, Gson returns null, and the not-null check
        // on the next line throws; malformed JSON makes Gson throw.
        Object parsedPermissions = new Gson().fromJson(permissionsJson, new PermissionListType().getType());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parsedPermissions, "Gson().fromJson(\n       …ype\n                    )");
        List list = (List) parsedPermissions;
        return new PermissionViewModel(
                LocationPermissionActivity.prefsOf(activity),
                CollectionsKt.toMutableList(list),
                new PermissionLauncherFactory(activity)
        );
    }
}
