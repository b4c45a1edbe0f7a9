/*
 * A Kotlin zero-argument function that SearchView can pass around; invoke shows the filter
 * indicator, expands the filter list layout and returns Unit.
 */
package com.drareren.fenvebex.jni2023.ui.widgets;

import app.contacts.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Marks the panel visible before expanding, so a later tap on the active type finds it open and
 * closes it.
 */
final class ExpandFiltersAction extends Lambda implements Function0 {
    final SearchView searchView;

    ExpandFiltersAction(SearchView searchView) {
        super(0);
        this.searchView = searchView;
    }

    public final void run() {
        SearchView.setPanelVisible(this.searchView, true);
        ViewUtils.setVisible(SearchView.getFilterIndicator(this.searchView), true);
        // expand runs last, so any code it triggers already sees the panel flagged visible and the
        // indicator shown.
        SearchView.getFilterListLayout(this.searchView).expand();
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }
}
