package com.drareren.fenvebex.jni2023.activities.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.o0_2;

import databinding.ViewPermissionBinding;

import ee.h_2;
import ee.i_2;
import ee.x_2;

import app.arrays.o_2;

import java.util.ArrayList;
import java.util.Iterator;

import permission.PermissionData;
import permission.PermissionViewModel;

import pe.a_2;

import collections.g_2;
import collections.l_2;
import collections.m_2;
import collections.z_2;

import event.EventObserver;

/**
 * Shows the permissions passed in the launching intent and finishes with RESULT_OK (-1) once all
 * are granted, or RESULT_CANCELED (0) otherwise.
 */
public final class LocationPermissionActivity extends androidx.appcompat.app.c_2 {

    public static final class Companion {
        private Companion() {
        }
        public Companion(g_2 supplier) {
            this();
        }

        /**
         * The file name is the package name plus ".permissions", opened in MODE_PRIVATE (0). The
         * activity and its view model both read this same file.
         */
        public final SharedPreferences preferencesFor(Context context) {
            l_2.f(context, "context");
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + ".permissions", 0);
            l_2.e(sharedPreferences, "context.getSharedPrefere…ODE_PRIVATE\n            )");
            return sharedPreferences;
        }
    }

    public static final Companion companion = new Companion(null);
    private final h_2 sharedPrefs;
    private final h_2 viewModel;
    private ViewPermissionBinding binding;


    public LocationPermissionActivity() {
        final class SharedPrefsProvider extends m_2<SharedPreferences> implements a_2<SharedPreferences> {
            SharedPrefsProvider() {
                super(0);
            }

            @Override // pe.a_2
            public final SharedPreferences g() {
                return companion.preferencesFor(LocationPermissionActivity.this);
            }
        }

        // Preferences are reached through a provider because the activity has no base Context
        // while its constructor runs.
        this.sharedPrefs = i_2.a(new SharedPrefsProvider());

        final class ViewModelFactoryProvider extends m_2<o0_2.b_2> implements a_2<o0_2.b_2> {
            ViewModelFactoryProvider() {
                super(0);
            }

            @Override // pe.a_2
            public final o0_2.b_2 g() {
                LocationPermissionActivity activity = LocationPermissionActivity.this;
                n0.c_2 builder = new n0.c_2();
                // PermissionViewModel is built by ViewModelInitializer from the launching intent's
                // extras.
                builder.a(z_2.b(PermissionViewModel.class), new ViewModelInitializer(activity));
                return builder.b();
            }
        }
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider();
        // The view model is kept in this activity's store. No extras supplier is passed, so the
        // activity's default creation extras are used.
        this.viewModel = new n0_2<>(
                z_2.b(PermissionViewModel.class),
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
    private static final void handlePermissionResult(LocationPermissionActivity activity, androidx.activity.result.a_2 result) {
        l_2.f(activity, "this$0");
        Iterable iterable = activity.getViewModel().getPermissions();
        ArrayList list = new ArrayList<>(o_2.s(iterable, 10));
        for (Object obj : iterable) {
            PermissionData permissionData = (PermissionData) obj;
            // Below API 23 there are no runtime permissions, so every entry counts as granted.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean z = true;
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (activity.checkSelfPermission(permissionData.getPermission()) != 0) {
                    z = false;
                }
                permissionData.setGranted(z);
                // The asked flag is stored in the preferences under the permission name. It
                // defaults to false when that key is absent.
                permissionData.setAsked(activity.getSharedPrefs().getBoolean(permissionData.getPermission(), false));
                permissionData.setShouldShowRationale(activity.shouldShowRequestPermissionRationale(permissionData.getPermission()));
            } else {
                permissionData.setGranted(true);
            }
            list.add(permissionData);
        }
        ArrayList notGranted = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object item;
            Object itemRef = item = iterator.next();
            if (!((PermissionData) itemRef).getGranted()) {
                notGranted.add(itemRef);
            }
        }
        // When every permission is granted, this passes an empty list.
        activity.getViewModel().updatePermissions(notGranted);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding binding = androidx.databinding.f_2.f(this, com.drareren.fenvebex.jni2023.R.layout.view_permission);
        l_2.e(binding, "setContentView(this, R.layout.view_permission)");
        ViewPermissionBinding binding1 = (ViewPermissionBinding) binding;
        this.binding = binding1;
        if (binding1 == null) {
            l_2.s("binding");
            binding1 = null;
        }
        binding1.setViewModel(getViewModel());
        ViewDataBinding viewBinding = this.binding;
        if (viewBinding == null) {
            l_2.s("binding");
        } else {
            binding = viewBinding;
        }
        binding.A(this);

        final class PermissionResultObserver extends m_2 implements pe.l_2 {
            PermissionResultObserver() {
                super(1);
            }

            /**
             * Either outcome finishes the activity. Only the result code differs.
             */
            public final void finishWithResult(boolean granted) {
                LocationPermissionActivity target;
                int resultCode;
                if (granted) {
                    target = LocationPermissionActivity.this;
                    resultCode = -1;
                } else {
                    target = LocationPermissionActivity.this;
                    resultCode = 0;
                }
                target.setResult(resultCode);
                LocationPermissionActivity.this.finish();
            }

            @Override
            public Object invoke(Object obj) {
                finishWithResult(((Boolean) obj).booleanValue());
                return x_2.a;
            }
        }

        getViewModel().getAllGrantedLiveData().h(this, new EventObserver(new PermissionResultObserver()));

        LocationPermissionActivity activity = this;
        // The result's contents are ignored. After returning from the settings screen, every
        // permission is checked again directly.
        androidx.activity.result.c_2 launcher = P(new c.c_2(), result -> handlePermissionResult(activity, result));
        l_2.e(launcher, "registerForActivityResul…ermissions)\n            }");

        final class SettingsNavigator extends m_2 implements pe.l_2 {
            SettingsNavigator() {
                super(1);
            }

            public final void openAppSettings(x_2 it) {
                l_2.f(it, "it");
                // This opens the system details page for this app, where permissions can be
                // changed by hand.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", LocationPermissionActivity.this.getPackageName(), null);
                l_2.e(uri, "fromParts(\"package\", packageName, null)");
                intent.setData(uri);
                launcher.a(intent);
            }

            @Override
            public Object invoke(Object obj) {
                openAppSettings((x_2) obj);
                return x_2.a;
            }
        }

        // A rationale event sends the user to the app settings page instead of asking again in
        // place.
        getViewModel().getRationaleLiveData().h(this, new EventObserver(new SettingsNavigator()));
    }

}
