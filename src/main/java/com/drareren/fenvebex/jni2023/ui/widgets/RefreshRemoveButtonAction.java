/*
 * A zero-argument Kotlin function that wraps SearchView.refreshRemoveButton for callers that take
 * a callback.
 */
package com.drareren.fenvebex.jni2023.ui.widgets;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Refreshes the remove button and changes nothing else.
 */
final class RefreshRemoveButtonAction extends Lambda<Unit> implements Function0<Unit> {
    final SearchView searchView;

    RefreshRemoveButtonAction(SearchView searchView) {
        super(0);
        this.searchView = searchView;
    }

    public final void run() {
        SearchView.refreshRemoveButton(this.searchView);
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }
}
