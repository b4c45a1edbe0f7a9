/*
 * Backs a faculty list screen with three LiveData streams: speakers, filter options and a loading
 * flag. Speakers come from asynchronous Realm queries whose listeners re-sort the rows with a
 * faculty comparator and publish them with Realm's change set; loadFaculties and filterFaculties
 * share the results field, so only the latest query publishes. Filter options are rebuilt from
 * distinct session qualities whenever sessions change, and the loading flag follows the first
 * WorkInfo under the DownloadFacultiesWorker-Tag tag. Realm async queries and listeners need a
 * Realm opened on a looper thread.
 */
package app.faculties;

import android.content.res.Resources;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.collections.CollectionsKt;
import app.contacts.StripAccentsKt;
import app.event.Session;
import app.event.Speaker;
import app.repository.K4Repository;

import chat.messages.ChangeSet;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadFacultiesWorker;
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView.Filter;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import app.sync.WorkInfoUtils;
import app.sync.SyncStatus;

import kotlin.text.StringsKt;

public final class FacultiesViewModel extends ViewModel {
    private final Realm realm;
    private final Resources resources;
    private final K4Repository repo;
    private final WorkManager workManager;

    private final MutableLiveData<ChangeSet<Speaker>> facultiesSource;
    private final LiveData<ChangeSet<Speaker>> faculties;

    private final MediatorLiveData<Boolean> loadingSource;
    private final LiveData<Boolean> loading;

    private final MutableLiveData<List<Filter>> filtersSource;
    private final LiveData<List<Filter>> filters;

    // The results whose listener fills faculties; a new load or search replaces its listener.
    private RealmResults<Speaker> results;

    public FacultiesViewModel(
        Realm realm,
        Resources resources,
        K4Repository repo,
        WorkManager workManager) {
        this.realm = realm;
        this.resources = resources;
        this.repo = repo;
        this.workManager = workManager;

        facultiesSource = new MutableLiveData<>();
        faculties = facultiesSource;

        loadingSource = new MediatorLiveData<>();
        loading = loadingSource;

        filtersSource = new MutableLiveData<>();
        filters = filtersSource;

        // The observer is attached through the mediator, so it runs only while loading has active
        // observers.
        LiveData<List<WorkInfo>> workInfoLiveData =
                workManager.getWorkInfosByTagLiveData("DownloadFacultiesWorker-Tag");

        LoadingObserver loadingObserver = new LoadingObserver();
        loadingSource.addSource(workInfoLiveData, loadingObserver::onWorkInfoChanged);

        // distinct keeps one session per quality value, sorted by quality; the listener runs when
        // the async query first completes and after each later change to sessions.
        realm.where(Session.class).distinct("quality").sort("quality").findAllAsync().addChangeListener(facultySessions -> {
            // Observers see an empty list just before each rebuilt list.
            filtersSource.setValue(CollectionsKt.emptyList());
            ArrayList<Filter> filterList = new ArrayList<>();

            String speakerFilterLabel = resources.getString(R.string.faculty_filter_speaker);
            // The speaker filter always comes first, built with null first and third arguments,
            // ahead of every chair filter.
            filterList.add(new Filter(
                null,
                new Filter.Type("Speaker", speakerFilterLabel, false),
                null,
                false));

            // One chair filter per distinct session quality
            Collection<Filter> chairFilters =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(facultySessions, 10));
            for (Session session : facultySessions) {
                // Each chair filter carries the session's chair name both plain and with a Chair:
                // prefix; with two distinct qualities the list holds three filters in all.
                String chairLabeled = "Chair:" + session.getChairName();
                String chairFilterLabel = resources.getString(R.string.faculty_filter_chair);
                chairFilters.add(new Filter(
                    chairLabeled,
                    new Filter.Type("Chair", chairFilterLabel, false),
                    session.getChairName(),
                    false));
            }
            filterList.addAll(chairFilters);

            filtersSource.setValue(filterList);
        });
    }

    public final void refreshFaculties(boolean forcedNetworkCall) {
        // The same flag is passed for both of enqueue's first two arguments.
        DownloadFacultiesWorker.Companion.enqueue(
            forcedNetworkCall,
            forcedNetworkCall,
            workManager);
    }

    public final LiveData<ChangeSet<Speaker>> getFaculties() {
        return faculties;
    }

    public final LiveData<List<Filter>> getFilters() {
        return filters;
    }

    public final LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Each call replaces the previous list listener. Results are sorted again in Java with accents
     * stripped, so "Émile" sorts beside "Emile" instead of after "Z".
     */
    public final void loadFaculties() {
        // Removing the old listeners first keeps an earlier query that is still loading from
        // overwriting facultiesSource after this one.
        if (results != null) results.removeAllChangeListeners();
        // Realm sorts by lastName then firstName, but the listener re-sorts with
        // FacultySortComparator, and that order is what observers see.
        results = realm.where(Speaker.class)
            .sort(new String[]{"lastName", "firstName"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING})
            .findAllAsync();
        results.addChangeListener((items, changeSet) -> {
                List<Speaker> orderedItems = CollectionsKt.sortedWith(
                    items,
                    new FacultySortComparator<>());
                facultiesSource.setValue(new ChangeSet<>(
                    orderedItems,
                    changeSet));
            });
    }

    public final void filterFaculties(String searchText) {
        filterFaculties(searchText, CollectionsKt.emptyList());
    }

    /**
     * Builds a Speaker query from the filters, then narrows by search text in memory. Chained
     * conditions are ANDed: a Chair filter requires sessions.quality to equal the filter's name, a
     * Speaker filter requires interventions.quality to equal Speaker, and a filter whose type
     * field is anything else or null is skipped. An empty filter list matches every speaker.
     */
    public final void filterFaculties(String searchText, List<Filter> filters) {
        RealmQuery<Speaker> query = realm.where(Speaker.class);

        for (Filter filter : filters) {
            Filter.Type type = filter.getType();
            String filterTypeField = type != null ? type.getField() : null;

            String filterField;
            String filterType;

            if (Objects.equals(filterTypeField, "Chair")) {
                filterField = "sessions.quality";
                filterType = filter.getName();
            } else {
                filterType = "Speaker";
                if (!Objects.equals(filterTypeField, "Speaker")) {
                    continue;
                }

                filterField = "interventions.quality";
            }

            query.equalTo(filterField, filterType);
        }

        // As in loadFaculties, the previous listener goes first, so a search started earlier never
        // publishes after this one.
        if (results != null) results.removeAllChangeListeners();
        results = query.sort(new String[]{"lastName", "firstName"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING})
            .findAllAsync();
        results.addChangeListener((facultiesResults, changeSet) -> {
                // With null or empty searchText this stays the whole Realm result.
                List<Speaker> listWithFilterApplied = facultiesResults;

                // Search matches first or last name, ignoring accents and case
                if (searchText != null && searchText.length() != 0) {
                    ArrayList<Speaker> matchingSpeakers = new ArrayList<>();
                    for (Speaker candidateSpeaker : facultiesResults) {
                        String firstName = candidateSpeaker.getFirstnameText();
                        // Missing names become empty strings, so a speaker with no first name can
                        // still match on the last name.
                        if (firstName == null) {
                            firstName = "";
                        }
                        String firstNameSimplified = StripAccentsKt.stripAccents(firstName);
                        String lastName = candidateSpeaker.getLastnameText();
                        if (lastName == null) {
                            lastName = "";
                        }
                        String lastNameSimplified = StripAccentsKt.stripAccents(lastName);
                        String searchTextSimplified = StripAccentsKt.stripAccents(searchText);
                        // Example: searchText ma matches lastName Thomas, since the test is a
                        // case-insensitive substring check on either name, not a prefix check.
                        if (StringsKt.contains(firstNameSimplified, searchTextSimplified, true)
                            || StringsKt.contains(lastNameSimplified, searchTextSimplified, true)) {
                            matchingSpeakers.add(candidateSpeaker);
                        }
                    }
                    listWithFilterApplied = matchingSpeakers;
                }

                List<Speaker> orderedItems = CollectionsKt.sortedWith(
                    listWithFilterApplied,
                    new FacultyFilteredSortComparator<>());

                facultiesSource.setValue(new ChangeSet<>(
                    orderedItems,
                    changeSet));
            });
    }

    /**
     * Maps the work status to the loading flag: Loading sets true, Error and Success set false,
     * and any other status or an empty list leaves the flag as it was. Only the first WorkInfo is
     * read, even when several share the tag.
     */
    private final class LoadingObserver {
        void onWorkInfoChanged(List<WorkInfo> workInfoList) {
            if (!workInfoList.isEmpty()) {
                WorkInfo workInfo = workInfoList.get(0);

                SyncStatus<String> syncStatus = WorkInfoUtils.getSyncStatus(workInfo);

                if (syncStatus instanceof SyncStatus.Error) {
                    loadingSource.setValue(Boolean.FALSE);
                } else if (Objects.equals(syncStatus, SyncStatus.Loading.INSTANCE)) {
                    loadingSource.setValue(Boolean.TRUE);
                } else if (syncStatus instanceof SyncStatus.Success) {
                    loadingSource.setValue(Boolean.FALSE);
                }
            }
        }
    }
}
