package com.drareren.fenvebex.jni2023.activities.permissions;

import java.util.List;

import permission.PermissionData;

import s8.a_2;

/**
 * Keeps the generic List<PermissionData> type for JSON parsing, which a plain class literal would
 * lose to erasure.
 */
public final class PermissionListType extends a_2<List<? extends PermissionData>> {
    PermissionListType() {
    }
}
