/*
 * A Kotlin zero-argument function for SearchView whose invoke returns Unit. Every call reads
 * SearchView's state afresh through its static accessors, so it acts on the type that is active
 * when it runs, not the one active when the action was built.
 */
package com.drareren.fenvebex.jni2023.ui.widgets;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.contacts.KeyboardHelper;

/**
 * onStart of animateIndicatorTranslation in the expanded branch: it reloads the active type's
 * items, hides the keyboard and refreshes the remove button.
 */
final class LoadFiltersAction extends Lambda implements Function0 {
    final SearchView searchView;

    LoadFiltersAction(SearchView searchView) {
        super(0);
        this.searchView = searchView;
    }

    public final void run() {
        SearchView.getFilterItemAdapter(this.searchView).replaceData(SearchView.getFiltersOfType(this.searchView));
        KeyboardHelper.hideKeyboard(SearchView.getSearchInput(this.searchView));
        SearchView.refreshRemoveButton(this.searchView);
        CharSequence text = SearchView.getSearchInput(this.searchView).getText();
        // The text is read after the remove button has been refreshed; if getText returns null,
        // this check throws a NullPointerException naming the expression instead of failing later
        // at length.
        Intrinsics.checkNotNullExpressionValue(text, "editTextSearch.text");
        // An empty query leaves the field disabled, so it takes no typing until re-enabled.
        if (text.length() == 0) {
            SearchView.getSearchInput(this.searchView).setEnabled(false);
        }
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }
}
