package com.drareren.fenvebex.jni2023.activities.permissions;

import app.arrays.o_2;

import java.util.List;

import l8.e_2;

import permission.PermissionViewModel;

import n0.a_2;

import pe.l_2;

import collections.m_2;

final class ViewModelInitializer extends m_2<PermissionViewModel> implements l_2<a_2, PermissionViewModel> {
    final LocationPermissionActivity activity;

    ViewModelInitializer(LocationPermissionActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final PermissionViewModel invoke(a_2 initializer) {
        qe.l_2.f(initializer, "$this$addInitializer");
        // The launching intent must carry a JSON array of PermissionData under the "permissions"
        // extra.
        String stringExtra = activity.getIntent().getStringExtra("permissions");
        Object jsonObject = new e_2().i(stringExtra, new PermissionListType().e());
        qe.l_2.e(jsonObject, "Gson().fromJson(\n       …ype\n                    )");
        List list = (List) jsonObject;
        // The view model gets the same preferences file the activity reads its asked flags from.
        return new PermissionViewModel(
                LocationPermissionActivity.prefsOf(activity),
                o_2.l0(list),
                new PermissionLauncherFactory(activity)
        );
    }
}
