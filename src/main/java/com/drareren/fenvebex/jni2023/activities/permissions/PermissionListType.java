/*
 * Captures the generic type List of PermissionData so Gson can deserialize the JSON list into
 * PermissionData elements.
 */
package com.drareren.fenvebex.jni2023.activities.permissions;

import java.util.List;

import permission.PermissionData;

import com.google.gson.reflect.TypeToken;

public final class PermissionListType extends TypeToken<List<? extends PermissionData>> {
    PermissionListType() {
    }
}
