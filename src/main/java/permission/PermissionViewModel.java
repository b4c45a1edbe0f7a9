package permission;

import android.content.SharedPreferences;

import androidx.activity.result.c_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.k0_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.y_2;

import ee.x_2;

import app.arrays.o_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pe.l_2;

import collections.m_2;

import event.Event;

/**
 * Walks the permission list one entry at a time and exposes the current entry's title, description
 * and icon. When the list runs out, it posts whether every entry is granted.
 */
public final class PermissionViewModel extends l0_2 {
    private final SharedPreferences sharedPreferences;
    private final List<PermissionData> permissions;
    private final y_2<PermissionData> currentPermission;
    private final LiveData<Integer> titleLiveData;
    private final LiveData<Integer> descriptionLiveData;
    private final LiveData<Integer> iconLiveData;
    private final c_2<String[]> permissionLauncher;
    private int currentIndex;
    private final y_2<Event<Boolean>> allGrantedEvent;
    private final LiveData<Event<Boolean>> allGrantedLiveData;
    private final y_2<Event<x_2>> rationaleEvent;
    private final LiveData<Event<x_2>> rationaleLiveData;

    public PermissionViewModel(SharedPreferences permissionSharedPreferences, List<PermissionData> permissions, l_2<? super l_2<? super Map<String, Boolean>, x_2>, ? extends c_2<String[]>> activityResultLauncher) {
        super();
        this.currentIndex = 0;

        this.sharedPreferences = permissionSharedPreferences;
        this.permissions = permissions;
        y_2 currentPermissionData = new y_2();
        // The list must be non-empty here, since get(0) on an empty list throws.
        currentPermissionData.n(permissions.get(this.currentIndex));

        this.currentPermission = currentPermissionData;
        LiveData titleData = k0_2.a(this.currentPermission, permission -> mapTitle(permission));
        this.titleLiveData = titleData;
        LiveData descriptionData = k0_2.a(this.currentPermission, permission -> mapDescription(permission));
        this.descriptionLiveData = descriptionData;
        LiveData iconData = k0_2.a(this.currentPermission, permission -> mapIcon(permission));
        this.iconLiveData = iconData;

        final class PermissionResultCallback extends m_2 implements l_2 {
            PermissionResultCallback() {
                super(1);
            }

            public final void onResult(Map<String, Boolean> result) {
                qe.l_2.f(result, "result");
                // The result applies to the entry at currentIndex, so the index must not move
                // between launching a request and this callback.
                PermissionData _dataIsGranted = (PermissionData) PermissionViewModel.getPermissionListOf(PermissionViewModel.this).get(PermissionViewModel.getCurrentIndexOf(PermissionViewModel.this));
                PermissionData dataIsGranted = _dataIsGranted;
                Boolean isGranted = (Boolean) result.get(_dataIsGranted.getPermission());
                dataIsGranted.setGranted(qe.l_2.a(isGranted, true));
                // Stores true under the permission name whatever the result was.
                PermissionViewModel.getSharedPreferencesOf(PermissionViewModel.this).edit().putBoolean(_dataIsGranted.getPermission(), true).apply();
                PermissionViewModel.continueRequest(PermissionViewModel.this);
            }

            @Override
            public Object invoke(Object p1) {
                this.onResult((Map) p1);
                return x_2.a;
            }
        }

        PermissionResultCallback callback = new PermissionResultCallback();
        // The launcher is built around this callback, so every request result comes back through
        // onResult.
        this.permissionLauncher = (c_2) activityResultLauncher.invoke(callback);
        this.allGrantedEvent = new y_2();
        this.allGrantedLiveData = this.allGrantedEvent;
        this.rationaleEvent = new y_2();
        this.rationaleLiveData = this.rationaleEvent;
    }

    public static final SharedPreferences getSharedPreferencesOf(PermissionViewModel viewModel) {
        return viewModel.sharedPreferences;
    }

    public static final List getPermissionListOf(PermissionViewModel viewModel) {
        return viewModel.permissions;
    }

    public static final int getCurrentIndexOf(PermissionViewModel viewModel) {
        return viewModel.currentIndex;
    }

    public static final void continueRequest(PermissionViewModel viewModel) {
        viewModel.advanceToNextPermission();
    }

    private static final Integer mapDescription(PermissionData permission) {
        return permission.getDescription();
    }

    private static final Integer mapIcon(PermissionData permission) {
        return permission.getIcon();
    }

    private final void advanceToNextPermission() {
        // The index is incremented before lookup. After the last entry it equals the list size, so
        // rejectCurrentPermission and the result callback must not run until updatePermissions
        // resets it. A null result ends the walk.
        PermissionData next = (PermissionData) o_2.L(this.permissions, ++this.currentIndex);
        if (next != null) {
            this.currentPermission.n(next);
        } else {
            // No permission left: report whether every permission was granted
            y_2 allGrantedTarget = this.allGrantedEvent;
            Collection permissionList = this.permissions;
            boolean allGranted;
            // An empty list counts as all granted.
            if (permissionList instanceof Collection && permissionList.isEmpty()) {
                allGranted = true;
            } else {
                allGranted = false;
                Iterator iterator = permissionList.iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        allGranted = true;
                        break;
                    }

                    Object element = iterator.next();
                    // The first entry that is not granted stops the scan with false.
                    if (!((PermissionData) element).getGranted()) {
                        allGranted = false;
                        break;
                    }
                }
            }

            Boolean allGrantedValue = allGranted;
            allGrantedTarget.n(new Event(allGrantedValue));
        }
    }

    private static final Integer mapTitle(PermissionData permission) {
        return permission.getTitle();
    }

    /**
     * Already granted skips ahead. Asked before without a rationale flag posts a rationale event
     * and launches nothing. Otherwise it requests just this one permission.
     */
    public final void requestCurrentPermission() {
        Object value = this.currentPermission.e();
        qe.l_2.c(value);
        PermissionData current = (PermissionData) value;
        if (current.getGranted()) {
            this.advanceToNextPermission();
        } else if (current.getAsked() && !current.getShouldShowRationale()) {
            this.rationaleEvent.n(new Event(x_2.a));
        } else {
            String permission = current.getPermission();
            this.permissionLauncher.a(new String[]{permission});
        }

    }

    public final LiveData<Integer> getDescriptionLiveData() {
        return this.descriptionLiveData;
    }

    public final LiveData<Integer> getIconLiveData() {
        return this.iconLiveData;
    }

    public final LiveData<Event<Boolean>> getAllGrantedLiveData() {
        return this.allGrantedLiveData;
    }

    public final List<PermissionData> getPermissions() {
        return this.permissions;
    }

    public final LiveData<Event<x_2>> getRationaleLiveData() {
        return this.rationaleLiveData;
    }

    public final LiveData<Integer> getTitleLiveData() {
        return this.titleLiveData;
    }

    public final void updatePermissions(List<PermissionData> newPermissions) {
        qe.l_2.f(newPermissions, "permissions");
        // An empty list only posts true. The current list and index stay as they were.
        if (newPermissions.isEmpty()) {
            this.allGrantedEvent.n(new Event(true));
        } else {
            // The list given to the constructor is filled in place, so it must be mutable.
            // newPermissions must not be that same list, or clear() would empty it before addAll.
            this.permissions.clear();
            this.permissions.addAll(newPermissions);
            // Starting at -1, the increment in advanceToNextPermission lands on index 0.
            this.currentIndex = -1;
            this.advanceToNextPermission();
        }

    }

    public final void rejectCurrentPermission() {
        // The index must still be within the list. This marks the entry not granted and moves on.
        permissions.get((int) this.currentIndex).setGranted(false);
        this.advanceToNextPermission();
    }
}
