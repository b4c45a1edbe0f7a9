/*
 * Handles a tap on a filter type, given the type and the tapped view. In auto-apply mode, tapping
 * a type that is not selected applies it at once: filters of the old active type are cleared, the
 * active type is switched or toggled off, the list collapses, and the listener receives the
 * current text with the active filters. Otherwise a tap on the active type while the panel is
 * visible collapses the list. Any other tap makes the tapped type active and animates the
 * indicator toward that view, with a pair of actions that depend on the mode.
 */
package com.drareren.fenvebex.jni2023.ui.widgets;

import android.view.View;


import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SearchTypeSelector extends Lambda<Unit> implements Function3<SearchView.Filter.Type, View, Integer, Unit> {
    final SearchView searchView;

    SearchTypeSelector(SearchView searchView) {
        // Arity 3 matches the type, view and position arguments of Function3.
        super(3);
        this.searchView = searchView;
    }

    public final void onTypeSelected(SearchView.Filter.Type filterType, View view, int position) {
        Intrinsics.checkNotNullParameter(filterType, "type");
        Intrinsics.checkNotNullParameter(view, "view");
        float indicatorOffset;
        SearchView targetView;
        Function0 startAction;
        Function0 endAction;
        if (SearchView.isFilterAutoApply(this.searchView)) {
            if (!SearchView.isTypeSelected(this.searchView, filterType)) {
                SearchView.clearFiltersOfType(this.searchView, SearchView.getActiveType(this.searchView));
                // Reached only when the tapped type is not selected; if it is nonetheless the
                // active type, the tap clears the selection instead of re-applying it.
                if (Intrinsics.areEqual(filterType, SearchView.getActiveType(this.searchView))) {
                    SearchView.getFilterTypeAdapter(this.searchView).deselectAllTypes();
                    SearchView.setActiveType(this.searchView, null);
                } else {
                    SearchView.setActiveType(this.searchView, filterType);
                    SearchView.getFilterTypeAdapter(this.searchView).selectType(filterType);
                    for (SearchView.Filter f : SearchView.getFilters(this.searchView)) {
                        SearchView.Filter.Type type = f.getType();
                        // A filter is selected exactly when its type's field equals the tapped
                        // type's field; a filter with no type compares null, so it stays
                        // unselected unless getField() is also null.
                        f.setSelected(Intrinsics.areEqual(type != null ? type.getField() : null, filterType.getField()));
                    }
                }
                SearchView.collapseFilterList(this.searchView);
                SearchView.SearchListener listener = SearchView.getListener(this.searchView);
                if (listener != null) {
                    String text = SearchView.getSearchInput(this.searchView).getText().toString();
                    // toMutableList builds a new list, so changes the listener makes to it do not
                    // touch what getActiveFilters returned.
                    listener.onSearch(text, CollectionsKt.toMutableList(SearchView.getActiveFilters(this.searchView)));
                }
                return;
            }
            if (Intrinsics.areEqual(filterType, SearchView.getActiveType(this.searchView)) && SearchView.isPanelVisible(this.searchView)) {
                List filters = SearchView.getFilters(this.searchView);
                // the active type is only cleared when none of its filters is selected
                boolean noneSelected = true;
                // For a non-null List the instanceof test is always true, so this only skips the
                // scan when the list is empty; an empty list leaves noneSelected true and clears
                // the active type.
                if (!(filters instanceof Collection) || !filters.isEmpty()) {
                    Iterator it = filters.iterator();
                    while (it.hasNext()) {
                        SearchView.Filter filter = (SearchView.Filter) it.next();
                        if (filter.isSelected()) {
                            noneSelected = false;
                            break;
                        }
                    }
                }
                if (noneSelected) {
                    SearchView.getFilterTypeAdapter(this.searchView).deselectAllTypes();
                    SearchView.setActiveType(this.searchView, null);
                }
                SearchView.collapseFilterList(this.searchView);
                return;
            }
            // Otherwise switch to the tapped type, slide the indicator under the tapped view and
            // open the list.
            SearchView.setActiveType(this.searchView, filterType);
            indicatorOffset = SearchView.computeIndicatorOffset(this.searchView, view);
            targetView = this.searchView;
            startAction = new LoadFiltersAction(targetView);
            endAction = new ExpandFiltersAction(this.searchView);
        } else {
            // Without auto-apply, tapping the active type while the panel is visible only closes
            // the list and starts no animation.
            if (Intrinsics.areEqual(SearchView.getActiveType(this.searchView), filterType) && SearchView.isPanelVisible(this.searchView)) {
                SearchView.collapseFilterList(this.searchView);
                return;
            }
            SearchView.setActiveType(this.searchView, filterType);
            indicatorOffset = SearchView.computeIndicatorOffset(this.searchView, view);
            targetView = this.searchView;
            startAction = new LoadFiltersFromTypeAction(targetView);
            endAction = new ExpandFromTypeAction(this.searchView);
        }
        // Both non-returning branches end here, passing the offset computed from the tapped view
        // and their mode-specific pair of actions.
        SearchView.animateIndicatorTranslation(targetView, indicatorOffset, startAction, endAction);
    }

    @Override
    public Unit invoke(SearchView.Filter.Type type, View view, Integer position) {
        // Unboxes position, so a null Integer throws NullPointerException here.
        onTypeSelected(type, view, position.intValue());
        return Unit.INSTANCE;
    }
}
