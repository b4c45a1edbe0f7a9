package com.drareren.fenvebex.jni2023.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import collections.Guards;

import com.drareren.fenvebex.jni2023.R;

import viewbinding.ConvoDetailsBinding;

/**
 * Details screen whose toolbar is set up in onCreate; the Up action finishes it.
 */
public final class ConvoDetailsActivity extends AppCompatActivity {
    private ConvoDetailsBinding binding;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ConvoDetailsBinding inflate = ConvoDetailsBinding.inflate(getLayoutInflater());
        Guards.checkExpression(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        ConvoDetailsBinding convoDetailsBinding = null;
        if (inflate == null) {
            Guards.fail("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        setTitle(getString(R.string.details));
        ConvoDetailsBinding convoDetailsBinding2 = this.binding;
        if (convoDetailsBinding2 == null) {
            Guards.fail("binding");
        } else {
            convoDetailsBinding = convoDetailsBinding2;
        }
        q0(convoDetailsBinding.toolbar);
        ActionBar actionBar = h0();
        if (actionBar != null) {
            actionBar.w(true);
        }
    }

    /**
     * Returns true for every item, so no menu event is passed on. Only android.R.id.home, the Up
     * button, does anything, by finishing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Guards.checkParameter(menuItem, "item");
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
