/*
 * Hosts a permission screen backed by a PermissionViewModel that is built lazily from the
 * launching intent's permission list and a private per-package preferences file. onCreate binds
 * the view_permission layout to the view model and observes two one-shot events. An all-granted
 * event sets RESULT_OK or RESULT_CANCELED and finishes, and a rationale event opens the app's
 * system settings page. When settings returns, handlePermissionResult rechecks each permission and
 * passes the ones still denied back to the view model.
 */
package com.drareren.fenvebex.jni2023.activities.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ViewPermissionBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

import permission.PermissionData;
import permission.PermissionViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import event.EventObserver;

public final class LocationPermissionActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker supplier) {
            this();
        }

        /**
         * Opens the private file named after the package plus .permissions, so package p uses
         * p.permissions. Every call with the same package gets the same file, so values written in
         * one place are seen everywhere.
         */
        public final SharedPreferences preferencesFor(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + ".permissions", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ODE_PRIVATE\n            )");
            return sharedPreferences;
        }
    }

    public static final Companion companion = new Companion(null);
    private final Lazy sharedPrefs;
    /**
     * ViewModelLazy looks the view model up in the activity's ViewModelStore and calls the factory
     * only when none is stored, so one instance outlives configuration changes.
     */
    private final Lazy viewModel;
    private ViewPermissionBinding binding;


    public LocationPermissionActivity() {
        final class SharedPrefsProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
            SharedPrefsProvider() {
                super(0);
            }

            @Override // Function0
            public final SharedPreferences invoke() {
                return companion.preferencesFor(LocationPermissionActivity.this);
            }
        }

        // Deferred because preferencesFor needs the package name, which an activity cannot supply
        // in its constructor before a context is attached.
        this.sharedPrefs = LazyKt.lazy(new SharedPrefsProvider());

        final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            ViewModelFactoryProvider() {
                super(0);
            }

            @Override // Function0
            public final ViewModelProvider.Factory invoke() {
                LocationPermissionActivity activity = LocationPermissionActivity.this;
                androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder builder = new androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder();
                builder.addInitializer(Reflection.getOrCreateKotlinClass(PermissionViewModel.class), new ViewModelInitializer(activity));
                return builder.build();
            }
        }
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider();
        // A null extras producer makes CreationExtrasSupplier fall back to the activity's default
        // extras.
        this.viewModel = new ViewModelLazy<>(
                Reflection.getOrCreateKotlinClass(PermissionViewModel.class),
                new ViewModelStoreSupplier(this),
                factoryProvider,
                new CreationExtrasSupplier(null, this));

    }

    public static final SharedPreferences prefsOf(LocationPermissionActivity activity) {
        return activity.getSharedPrefs();
    }

    private final SharedPreferences getSharedPrefs() {
        return (SharedPreferences) this.sharedPrefs.getValue();
    }

    private final PermissionViewModel getViewModel() {
        return (PermissionViewModel) this.viewModel.getValue();
    }

    // Refreshes the state of every permission and keeps only those that are still not granted.
    private static final void handlePermissionResult(LocationPermissionActivity activity, androidx.activity.result.ActivityResult result) {
        // The ActivityResult is ignored because the settings screen returns no permission data;
        // the state is read back from the system instead.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Iterable iterable = activity.getViewModel().getPermissions();
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object obj : iterable) {
            PermissionData permissionData = (PermissionData) obj;
            // Before API 23 permissions are granted at install time, so each is marked granted
            // without a check and is filtered out below.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean permissionGranted = true;
                if (activity.checkSelfPermission(permissionData.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                }
                permissionData.setGranted(permissionGranted);
                // The asked flag reads the preference keyed by the permission name, and is false
                // when none is stored.
                permissionData.setAsked(activity.getSharedPrefs().getBoolean(permissionData.getPermission(), false));
                // Rationale alone is false both before any request and after a permanent denial,
                // so it cannot tell those two apart.
                permissionData.setShouldShowRationale(activity.shouldShowRequestPermissionRationale(permissionData.getPermission()));
            } else {
                permissionData.setGranted(true);
            }
            list.add(permissionData);
        }
        // Example: with three permissions and only the first granted, the other two remain; an
        // empty list means all are granted now.
        ArrayList notGranted = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object permissionEntry = iterator.next();
            if (!((PermissionData) permissionEntry).getGranted()) {
                notGranted.add(permissionEntry);
            }
        }
        activity.getViewModel().updatePermissions(notGranted);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast below relies on view_permission generating ViewPermissionBinding.
        ViewDataBinding binding = androidx.databinding.DataBindingUtil.setContentView(this, com.drareren.fenvebex.jni2023.R.layout.view_permission);
        Intrinsics.checkNotNullExpressionValue(binding, "setContentView(this, R.layout.view_permission)");
        ViewPermissionBinding permissionBinding = (ViewPermissionBinding) binding;
        this.binding = permissionBinding;
        if (permissionBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            permissionBinding = null;
        }
        // This is the first getViewModel call, so the view model is built here unless the store
        // already holds one.
        permissionBinding.setViewModel(getViewModel());
        ViewDataBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            binding = viewBinding;
        }
        binding.setLifecycleOwner(this);

        // Handles the all-granted event: true sets RESULT_OK, false sets RESULT_CANCELED, and the
        // activity finishes either way.
        final class PermissionResultObserver extends Lambda implements kotlin.jvm.functions.Function1 {
            PermissionResultObserver() {
                super(1);
            }

            public final void finishWithResult(boolean granted) {
                LocationPermissionActivity target;
                int resultCode;
                if (granted) {
                    target = LocationPermissionActivity.this;
                    resultCode = Activity.RESULT_OK;
                } else {
                    target = LocationPermissionActivity.this;
                    resultCode = Activity.RESULT_CANCELED;
                }
                target.setResult(resultCode);
                LocationPermissionActivity.this.finish();
            }

            @Override
            public Object invoke(Object obj) {
                finishWithResult(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            }
        }

        // LiveData ties this observer to the activity's lifecycle, delivering events only while it
        // is started and removing it on destroy.
        getViewModel().getAllGrantedLiveData().observe(this, new EventObserver(new PermissionResultObserver()));

        LocationPermissionActivity activity = this;
        // Registered in onCreate because the Activity Result API rejects registration once the
        // activity is started; returning from settings triggers the recheck.
        androidx.activity.result.ActivityResultLauncher<Intent> launcher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> handlePermissionResult(activity, result));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul…ermissions)\n            }");

        // Opens this app's system details page via a package URI, where the user can change its
        // permissions.
        final class SettingsNavigator extends Lambda implements kotlin.jvm.functions.Function1 {
            SettingsNavigator() {
                super(1);
            }

            public final void openAppSettings(Unit it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", LocationPermissionActivity.this.getPackageName(), null);
                Intrinsics.checkNotNullExpressionValue(uri, "fromParts(\"package\", packageName, null)");
                intent.setData(uri);
                // Using the registered launcher routes the return to handlePermissionResult.
                launcher.launch(intent);
            }

            @Override
            public Object invoke(Object obj) {
                openAppSettings((Unit) obj);
                return Unit.INSTANCE;
            }
        }

        getViewModel().getRationaleLiveData().observe(this, new EventObserver(new SettingsNavigator()));
    }

}
