/*
 * Shows a details screen titled from R.string.details and installs the layout's toolbar as the
 * action bar with Up enabled; pressing Up finishes the activity.
 */
package com.drareren.fenvebex.jni2023.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.drareren.fenvebex.jni2023.R;

import app.binding.ConvoDetailsBinding;

public final class ConvoDetailsActivity extends AppCompatActivity {
    private ConvoDetailsBinding binding;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ConvoDetailsBinding inflate = ConvoDetailsBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        ConvoDetailsBinding convoDetailsBinding = null;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        // The toolbar installed below shows this title.
        setTitle(getString(R.string.details));
        ConvoDetailsBinding toolbarBinding = this.binding;
        if (toolbarBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            convoDetailsBinding = toolbarBinding;
        }
        setSupportActionBar(convoDetailsBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Guarded because getSupportActionBar may return null.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so any menu item counts as handled even though only home
        // does anything.
        return true;
    }
}
