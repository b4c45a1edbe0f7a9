/*
 * Lists sessions on a pager with one page per day, and offers a search bar with filters built from
 * the sessions. onCreateView stores the binding. onViewCreated observes the settings status to
 * tint the search bar and tabs, registers a refresh for the meetings data, creates the pager
 * adapter on the child fragment manager, wires the search listener and requests a first load. Each
 * list delivered to onSessionsLoaded replaces the pages and moves the pager to today. When the
 * list is not null, it also rebuilds the filters from five session fields. A search replaces the
 * pages with the result of SessionRepository.searchSessions, and cancelling reloads everything.
 */
package app.schedule;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import app.base.ui.BaseFragment;
import app.binding.ProgramListBinding;
import app.contacts.DateUtils;
import app.event.AppSettings;
import app.event.Session2;
import app.event.Tag;
import app.repository.SessionRepository;
import app.search.DateSession;
import app.search.DayPagerAdapter;
import app.sync.SyncStatus;

import com.drareren.fenvebex.jni2023.ui.widgets.SearchView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SessionListFragment extends BaseFragment {
    /**
     * Set in onCreateView; reads throw UninitializedPropertyAccessException until then.
     */
    private ProgramListBinding binding;
    /**
     * Created in onViewCreated, so filterSessions, onSessionsLoaded and the meetings change
     * listener need that assignment to have run first.
     */
    private DayPagerAdapter adapter;

    /**
     * Replaces the pages with the matching sessions, converted the same way onSessionsLoaded
     * converts a full load; the pager position is not moved here. onQuerySubmitted passes null
     * filters.
     */
    private void filterSessions(String text, List<SearchView.Filter> filters) {
        DayPagerAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter = null;
        }
        // No session types are given, so every type is searched. The meetings live data is what
        // gets searched.
        adapter.updateItems(toDateSessions(SessionRepository.searchSessions(getViewModel().getMeetingsLiveData(), null, text, filters)));
    }

    /**
     * Builds one filter per distinct value, keeps those with a name and returns them sorted by
     * name. Repeats are removed first, so the values Hall, Foyer, Hall yield two filters.
     * collectionSizeOrDefault only sizes the list, and uses 10 when the input is not a collection.
     */
    private List<SearchView.Filter> buildSearchItems(List<String> values, SearchView.Filter.Type type) {
        Iterable items = CollectionsKt.distinct(values);
        ArrayList<SearchView.Filter> filters = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (String text : (Iterable<String>) items) {
            // The key appends the type's field to the value with no separator. For example, value
            // "Hall" and field "room" give "Hallroom". Every filter starts unselected.
            filters.add(new SearchView.Filter(text + type.getField(), type, text, false));
        }
        // Filters without a name are left out
        Collection<SearchView.Filter> namedFilters = new ArrayList<>();
        Iterator<SearchView.Filter> iterator = filters.iterator();
        while (iterator.hasNext()) {
            SearchView.Filter filter = iterator.next();
            CharSequence name = filter.getName();
            // A null or zero-length name drops the filter, so every name that reaches the sort is
            // non-empty.
            if (name != null && name.length() != 0) {
                namedFilters.add(filter);
            }
        }
        // sortedWith returns a new list and sorts stably, so filters with equal names keep their
        // order from the distinct step.
        return CollectionsKt.sortedWith(namedFilters, new SearchItemComparator<>());
    }

    @Override
    public void onSessionsLoaded(List<? extends Session2> entries) {
        // The converted pages go to the adapter before the current page is chosen, so the index
        // found below refers to the new pages.
        List<DateSession> dateSessions = toDateSessions(entries);
        DayPagerAdapter adapter = this.adapter;
        ProgramListBinding searchBinding = null;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter = null;
        }
        adapter.updateItems(dateSessions);
        // The pager opens on today's page when there is one, else on the first page
        String todayDate = DateUtils.format(new Date(), DateUtils.DatePattern.YYYY_MM_DD.getPattern());
        Iterator<DateSession> iterator = dateSessions.iterator();
        int currentItem = 0;
        int index = 0;
        // Finds the first page whose date string equals today's date formatted with YYYY_MM_DD.
        // For example, with pages for three days and today second, index stops at 1. If no page
        // matches, index becomes -1 and currentItem stays 0. The match is plain string equality,
        // so a page date must use the same format to be found.
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (Intrinsics.areEqual(iterator.next().getDate(), todayDate)) {
                break;
            }
            index++;
        }
        if (index >= 0) {
            currentItem = index;
        }
        ProgramListBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.viewPager.setCurrentItem(currentItem);
        // Filters are rebuilt only for a non-null list. A null list still updates the pages but
        // keeps the previous filters.
        if (entries != null) {
            List<SearchView.Filter> searchItems = new ArrayList<>();
            ArrayList<String> categories = new ArrayList<>();
            Iterator<? extends Session2> categoryIterator = entries.iterator();
            while (categoryIterator.hasNext()) {
                // Sessions with no category add nothing; repeated categories are merged later in
                // buildSearchItems.
                String category = categoryIterator.next().getCategorySessionLabelValue();
                if (category != null) {
                    categories.add(category);
                }
            }
            // Groups are appended in a fixed order of category, type, theme, room and tag, and
            // buildSearchItems sorts each group by name within itself.
            String categoryLabel = getString(com.drareren.fenvebex.jni2023.R.string.category);
            Intrinsics.checkNotNullExpressionValue(categoryLabel, "getString(R.string.category)");
            // Every filter type starts inactive, here and for the other four filter types.
            searchItems.addAll(buildSearchItems(categories, new SearchView.Filter.Type("labelCategorySession", categoryLabel, false)));
            ArrayList<String> types = new ArrayList<>();
            Iterator<? extends Session2> typeIterator = entries.iterator();
            while (typeIterator.hasNext()) {
                String sessionType = typeIterator.next().getTypeSessionLabelValue();
                if (sessionType != null) {
                    types.add(sessionType);
                }
            }
            String typeLabel = getString(com.drareren.fenvebex.jni2023.R.string.session_type);
            Intrinsics.checkNotNullExpressionValue(typeLabel, "getString(R.string.session_type)");
            searchItems.addAll(buildSearchItems(types, new SearchView.Filter.Type("labelTypeSession", typeLabel, false)));
            ArrayList<String> themes = new ArrayList<>();
            Iterator<? extends Session2> themeIterator = entries.iterator();
            while (themeIterator.hasNext()) {
                String theme = themeIterator.next().getThemeSessionLabelValue();
                if (theme != null) {
                    themes.add(theme);
                }
            }
            String themeLabel = getString(com.drareren.fenvebex.jni2023.R.string.sub_category);
            Intrinsics.checkNotNullExpressionValue(themeLabel, "getString(R.string.sub_category)");
            searchItems.addAll(buildSearchItems(themes, new SearchView.Filter.Type("labelThemeSession", themeLabel, false)));
            Collection<String> roomValues = new ArrayList<>();
            Iterator<? extends Session2> roomIterator = entries.iterator();
            while (roomIterator.hasNext()) {
                String room = roomIterator.next().getRoomValue();
                if (room != null) {
                    roomValues.add(room);
                }
            }
            // Rooms skip null values like the other fields; buildSearchItems makes this copy
            // distinct.
            List rooms = CollectionsKt.toList(roomValues);
            String roomLabel = getString(com.drareren.fenvebex.jni2023.R.string.room);
            Intrinsics.checkNotNullExpressionValue(roomLabel, "getString(R.string.room)");
            searchItems.addAll(buildSearchItems(rooms, new SearchView.Filter.Type("room", roomLabel, false)));
            // Each session with a tag list contributes its non-null labels. A session whose tag
            // list is null adds nothing.
            Collection<Collection<String>> tagLabelLists = new ArrayList<>();
            Iterator<? extends Session2> tagIterator = entries.iterator();
            while (tagIterator.hasNext()) {
                Iterable sessionTags = tagIterator.next().getTagsValue();
                Collection<String> tagLabels;
                if (sessionTags != null) {
                    tagLabels = new ArrayList<>();
                    for (Tag tag : (Iterable<Tag>) sessionTags) {
                        String label = tag.getLabelValue();
                        if (label != null) {
                            tagLabels.add(label);
                        }
                    }
                } else {
                    tagLabels = null;
                }
                if (tagLabels != null) {
                    tagLabelLists.add(tagLabels);
                }
            }
            // Flattens the per-session label lists into one list and removes repeats, which
            // buildSearchItems does again.
            List tags = CollectionsKt.distinct(CollectionsKt.toList(CollectionsKt.flatten(tagLabelLists)));
            String keywordLabel = getString(com.drareren.fenvebex.jni2023.R.string.keyword);
            Intrinsics.checkNotNullExpressionValue(keywordLabel, "getString(R.string.keyword)");
            searchItems.addAll(buildSearchItems(tags, new SearchView.Filter.Type("tag", keywordLabel, false)));
            ProgramListBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                searchBinding = currentBinding;
            }
            // The five groups reach the search view as one list.
            searchBinding.searchView.setFilters(searchItems);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view's lifecycle owner, so updates arrive only while the view is
        // active and stop when the view is destroyed.
        LiveData statusLiveData = getViewModel().getSettingsStatus();
        LifecycleOwner owner = getViewLifecycleOwner();
        Function1 statusAction = new Function1() {
            // Tints the search bar and tabs with the event's top background colour
            public final void onStatusChanged(SyncStatus<? extends AppSettings> status) {
                // Only a Success that carries non-null settings with a non-null colour changes
                // anything. Every other status leaves the current backgrounds in place.
                if (!(status instanceof SyncStatus.Loading) && !Intrinsics.areEqual(status, SyncStatus.Idle.INSTANCE) && status instanceof SyncStatus.Success) {
                    AppSettings settings = (AppSettings) ((SyncStatus.Success) status).getData();
                    if (settings == null) {
                        return;
                    }
                    String color = settings.getTopBackgroundColorValue();
                    if (color != null) {
                        // Color.parseColor throws IllegalArgumentException for a colour string it
                        // cannot read. One drawable instance is set on both the search view and
                        // the tab layout.
                        ColorDrawable background = new ColorDrawable(Color.parseColor(color));
                        ProgramListBinding binding = SessionListFragment.this.binding;
                        ProgramListBinding tabBinding = null;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            binding = null;
                        }
                        binding.searchView.setBackground(background);
                        ProgramListBinding currentBinding = SessionListFragment.this.binding;
                        if (currentBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                        } else {
                            tabBinding = currentBinding;
                        }
                        tabBinding.tabLayout.setBackground(background);
                    }
                }
            }

            @Override
            public Object invoke(Object status) {
                onStatusChanged((SyncStatus) status);
                return Unit.INSTANCE;
            }
        };
        statusLiveData.observe(owner, status -> statusAction.invoke(status));
        // On a meetings change, the adapter refreshes its page fragments instead of starting a new
        // load. The adapter field is read when the listener fires, so this relies on the
        // assignment a few lines below.
        getViewModel().getMeetingsLiveData().setOnChangeListener(new Function0() {
            public final void refresh() {
                DayPagerAdapter adapter = SessionListFragment.this.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    adapter = null;
                }
                adapter.refreshFragments();
            }

            @Override
            public Object invoke() {
                refresh();
                return Unit.INSTANCE;
            }
        });
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
        // Built on the child fragment manager, so the page fragments belong to this fragment. A
        // new adapter is made for each view.
        this.adapter = new DayPagerAdapter(fragmentManager);
        ProgramListBinding binding = this.binding;
        ProgramListBinding searchBinding = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        ViewPager viewPager = binding.viewPager;
        DayPagerAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter = null;
        }
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab and page
        // selection in step.
        binding.tabLayout.setupWithViewPager(viewPager);
        ProgramListBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            searchBinding = currentBinding;
        }
        // onSearch filters by the query and the selected filters, and onQuerySubmitted by the
        // query alone. onCancel reloads the full list, and toggling the filter list does nothing.
        searchBinding.searchView.setListener(new SearchView.EmptySearchListener() {
            @Override
            public void onSearch(String query, List<SearchView.Filter> filters) {
                filterSessions(query, filters);
            }

            @Override
            public void onFilterListToggled(boolean visible) {
            }

            @Override
            public void onQuerySubmitted(String query) {
                filterSessions(query, null);
            }

            @Override
            public void onCancel() {
                loadSessions();
            }
        });
        // The first load is requested only after the adapter, tabs and search listener are in
        // place.
        loadSessions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false; the binding is stored before its root is returned.
        ProgramListBinding binding = ProgramListBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        LinearLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    // Orders search filters by their name
    public static final class SearchItemComparator<T> implements Comparator {
        /**
         * Casts both arguments to SearchView.Filter and compares their names with compareValues.
         * That call puts a null name first and otherwise uses the names' own compareTo. An
         * argument of any other type fails with ClassCastException.
         */
        @Override
        public final int compare(Object first, Object second) {
            return ComparisonsKt.compareValues(((SearchView.Filter) first).getName(), ((SearchView.Filter) second).getName());
        }
    }
}
