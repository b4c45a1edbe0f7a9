/*
 * Text watcher for the search input. On each change it passes the whole current text to the search
 * view's listener, when one is set, and then shows or hides the delete button by text length. The
 * before and after hooks are left empty.
 */
package com.drareren.fenvebex.jni2023.ui.widgets;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

import app.contacts.ViewUtils;

public final class SearchTextWatcher implements TextWatcher {
    final SearchView searchView;

    SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
        SearchView.SearchListener listener = SearchView.getListener(this.searchView);
        if (listener != null) {
            listener.onQueryChanged(s.toString());
        }
        // Example: deleting the last character gives length 0, so the else path fades the delete
        // button out over 100 ms with ViewVisibility.GONE.
        if (s.length() > 0) {
            ViewUtils.INSTANCE.animateShowViews(android.R.anim.fade_in, 100, SearchView.getDeleteButton(this.searchView));
        } else {
            ViewUtils.INSTANCE.animateVisibility(android.R.anim.fade_out, 100, ViewUtils.ViewVisibility.GONE, null, SearchView.getDeleteButton(this.searchView));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
