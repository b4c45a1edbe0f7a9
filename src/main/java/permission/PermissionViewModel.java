/*
 * Steps through a list of permissions one at a time and reports the overall outcome. currentIndex
 * selects the permission shown; currentPermission exposes it, and three mapped LiveData expose its
 * title, description and icon. requestCurrentPermission does one of three things: it skips an
 * already granted entry, emits a rationale event, or launches the request. The launcher callback
 * records the result and advances the index. Once the index passes the end, a one-shot event
 * reports whether every permission is granted.
 */
package permission;

import android.content.SharedPreferences;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import event.Event;

public final class PermissionViewModel extends ViewModel {
    private final SharedPreferences sharedPreferences;
    private final List<PermissionData> permissions;
    private final MutableLiveData<PermissionData> currentPermission;
    private final LiveData<Integer> titleLiveData;
    private final LiveData<Integer> descriptionLiveData;
    private final LiveData<Integer> iconLiveData;
    private final ActivityResultLauncher<String[]> permissionLauncher;
    private int currentIndex;
    private final MutableLiveData<Event<Boolean>> allGrantedEvent;
    private final LiveData<Event<Boolean>> allGrantedLiveData;
    private final MutableLiveData<Event<Unit>> rationaleEvent;
    private final LiveData<Event<Unit>> rationaleLiveData;

    /**
     * activityResultLauncher is a factory: it receives the result callback and returns the
     * launcher. The list must be non-empty, because get(0) below throws otherwise. It must also be
     * mutable, because updatePermissions clears it.
     */
    public PermissionViewModel(SharedPreferences permissionSharedPreferences, List<PermissionData> permissions, Function1<? super Function1<? super Map<String, Boolean>, Unit>, ? extends ActivityResultLauncher<String[]>> activityResultLauncher) {
        super();
        this.currentIndex = 0;

        this.sharedPreferences = permissionSharedPreferences;
        this.permissions = permissions;
        MutableLiveData currentPermissionData = new MutableLiveData();
        // Publishes the first permission right away. This and every other setValue here must run
        // on the main thread.
        currentPermissionData.setValue(permissions.get(this.currentIndex));

        this.currentPermission = currentPermissionData;
        // Each mapping recomputes whenever currentPermission changes, but only while it has an
        // observer.
        this.titleLiveData = Transformations.map(this.currentPermission, permission -> mapTitle(permission));
        this.descriptionLiveData = Transformations.map(this.currentPermission, permission -> mapDescription(permission));
        this.iconLiveData = Transformations.map(this.currentPermission, permission -> mapIcon(permission));

        final class PermissionResultCallback extends Lambda implements Function1 {
            PermissionResultCallback() {
                super(1);
            }

            public final void onResult(Map<String, Boolean> result) {
                Intrinsics.checkNotNullParameter(result, "result");
                // Reads the entry at currentIndex when the result arrives, so the index must not
                // move between launch and result.
                PermissionData requestedPermission = (PermissionData) PermissionViewModel.getPermissionListOf(PermissionViewModel.this).get(PermissionViewModel.getCurrentIndexOf(PermissionViewModel.this));
                Boolean isGranted = (Boolean) result.get(requestedPermission.getPermission());
                // A missing key gives null, and areEqual(null, true) is false, so an absent result
                // counts as denied.
                requestedPermission.setGranted(Intrinsics.areEqual(isGranted, true));
                // Stores true under the permission name whatever the outcome. The entry's asked
                // flag is not changed here.
                PermissionViewModel.getSharedPreferencesOf(PermissionViewModel.this).edit().putBoolean(requestedPermission.getPermission(), true).apply();
                PermissionViewModel.continueRequest(PermissionViewModel.this);
            }

            @Override
            public Object invoke(Object p1) {
                this.onResult((Map) p1);
                return Unit.INSTANCE;
            }
        }

        PermissionResultCallback callback = new PermissionResultCallback();
        // The factory is called once; the launcher it returns serves every later
        // requestCurrentPermission call.
        this.permissionLauncher = (ActivityResultLauncher) ((Function1) activityResultLauncher).invoke(callback);
        this.allGrantedEvent = new MutableLiveData();
        this.allGrantedLiveData = this.allGrantedEvent;
        this.rationaleEvent = new MutableLiveData();
        this.rationaleLiveData = this.rationaleEvent;
    }

    /**
     * These static accessors let the callback class reach private state.
     */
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
        // Increments first, then uses getOrNull, which returns null past the end instead of
        // throwing. With 3 permissions, index 2 becomes 3, the result is null, and the walk
        // finishes.
        PermissionData next = (PermissionData) CollectionsKt.getOrNull(this.permissions, ++this.currentIndex);
        if (next != null) {
            this.currentPermission.setValue(next);
        } else {
            // No permission left: report whether every permission was granted
            Collection permissionList = this.permissions;
            boolean allGranted;
            // An empty list counts as all granted.
            if (permissionList instanceof Collection && permissionList.isEmpty()) {
                allGranted = true;
            } else {
                allGranted = false;
                Iterator iterator = permissionList.iterator();

                // Stops at the first denied entry. For [granted, denied, granted] the loop returns
                // false at the second element.
                while (true) {
                    if (!iterator.hasNext()) {
                        allGranted = true;
                        break;
                    }

                    Object element = iterator.next();
                    if (!((PermissionData) element).getGranted()) {
                        allGranted = false;
                        break;
                    }
                }
            }

            // A new Event is created each time so observers consume it once. currentIndex stays
            // equal to the list size.
            this.allGrantedEvent.setValue(new Event(allGranted));
        }
    }

    private static final Integer mapTitle(PermissionData permission) {
        return permission.getTitle();
    }

    public final void requestCurrentPermission() {
        Object value = this.currentPermission.getValue();
        // Throws if no permission has been published.
        Intrinsics.checkNotNull(value);
        PermissionData current = (PermissionData) value;
        if (current.getGranted()) {
            this.advanceToNextPermission();
        } else if (current.getAsked() && !current.getShouldShowRationale()) {
            this.rationaleEvent.setValue(new Event(Unit.INSTANCE));
        } else {
            String permission = current.getPermission();
            this.permissionLauncher.launch(new String[]{permission});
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

    /**
     * Returns the same list that updatePermissions refills in place.
     */
    public final List<PermissionData> getPermissions() {
        return this.permissions;
    }

    public final LiveData<Event<Unit>> getRationaleLiveData() {
        return this.rationaleLiveData;
    }

    public final LiveData<Integer> getTitleLiveData() {
        return this.titleLiveData;
    }

    public final void updatePermissions(List<PermissionData> newPermissions) {
        Intrinsics.checkNotNullParameter(newPermissions, "permissions");
        // An empty list reports all granted at once and leaves the list and index as they are.
        if (newPermissions.isEmpty()) {
            this.allGrantedEvent.setValue(new Event(true));
        } else {
            this.permissions.clear();
            this.permissions.addAll(newPermissions);
            // Starts at -1 so the pre-increment in advanceToNextPermission lands on 0 and
            // publishes the first entry.
            this.currentIndex = -1;
            this.advanceToNextPermission();
        }

    }

    public final void rejectCurrentPermission() {
        // currentIndex must still be a valid position. After the walk has finished it equals the
        // list size, and get throws.
        permissions.get(this.currentIndex).setGranted(false);
        this.advanceToNextPermission();
    }
}
