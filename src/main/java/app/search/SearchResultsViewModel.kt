/*
 * Builds the search screen state for one query by combining repository searches, WorkManager
 * download progress and a local Realm scan of presentations. Construction runs one search per
 * remote source, then watches each download worker's tag: an Error or Idle status is copied into
 * that source's LiveData, a Success reruns the search, and any other status leaves the value as it
 * is. Presentations are refiltered on every Realm change. updateResults first collects the labels,
 * themes, subthemes and authors whose text contains the accent-stripped query, and matchesQuery
 * then keeps the presentations that match directly or refer to one of them.
 */
package app.search

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.contacts.StripAccentsKt.stripAccents
import app.event.Author
import app.event.Exhibitor
import app.event.LabelItem
import app.event.Presentation
import app.event.Session2
import app.event.Speaker
import app.event.SubTheme
import app.event.Theme
import app.repository.K4Repository
import app.repository.searchFacultiesSuspend
import app.repository.searchSessionsSuspend
import app.sync.WorkInfoUtils
import app.sync.SyncStatus
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadBravanoWorker
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadFacultiesWorker
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadSessionsWorker
import io.realm.Realm
import io.realm.RealmResults
import kotlinx.coroutines.launch
import search.paging.SearchItem

/**
 * Holds search results for one fixed query: sessions, faculties and bravano from the
 * repository, plus presentations matched locally against Realm.
 */
class SearchResultsViewModel constructor(
    private val realm: Realm,
    private val repo: K4Repository,
    private val workManager: WorkManager,
    private val query: String?
) : ViewModel() {

    /**
     * Written both by loadSessions (Success) and by the worker observer (Error or Idle), so the
     * newest write wins. Both run on the main thread, because viewModelScope dispatches on Main.
     */
    private val _sessions = MediatorLiveData<SyncStatus<List<Session2>>>()
    val sessions: LiveData<SyncStatus<List<Session2>>> = _sessions

    private val _faculties = MediatorLiveData<SyncStatus<List<Speaker>>>()
    val faculties: LiveData<SyncStatus<List<Speaker>>> = _faculties

    private val _bravano = MediatorLiveData<SyncStatus<List<Exhibitor>>>()
    val bravano: LiveData<SyncStatus<List<Exhibitor>>> = _bravano

    /**
     * Nothing is added as a source here; only the Realm change listener sets this value, through
     * updateResults.
     */
    private val _results = MediatorLiveData<List<SearchItem>>()
    val results: LiveData<List<SearchItem>> = _results

    /**
     * The searches start before the observers are attached, so the first values come from data
     * already stored. A worker tag that already holds a finished successful run makes its observer
     * fire and search a second time. MediatorLiveData sources are only observed while the public
     * LiveData has an active observer.
     */
    init {
        loadSessions()
        loadFaculties()
        loadBravano()

        val sessionsStatus = workManager
            .getWorkInfosByTagLiveData("DownloadSessionsWorker-Tag")

        _sessions.addSource(sessionsStatus) { result ->
            if (result.isNotEmpty()) {
                // Only the first WorkInfo for the tag is read, and any other work with the same
                // tag is ignored.
                val state = result[0]
                val workStatus = WorkInfoUtils.getSyncStatus(state)
                if (workStatus is SyncStatus.Error) {
                    _sessions.value = SyncStatus.Error(
                        message = workStatus.message
                    )
                } else if (workStatus == SyncStatus.Idle) {
                    _sessions.value = SyncStatus.Idle
                } else if (workStatus is SyncStatus.Success) {
                    // The worker's output is not used directly. The search is rerun so the value
                    // reflects the freshly downloaded data, and the previous value stays in place
                    // until that coroutine finishes.
                    loadSessions()
                }
            }
        }

        val facultiesStatus =
            workManager.getWorkInfosByTagLiveData("DownloadFacultiesWorker-Tag")

        _faculties.addSource(facultiesStatus) { result ->
            if (result.isNotEmpty()) {
                val state = result[0]
                val workStatus = WorkInfoUtils.getSyncStatus(state)
                if (workStatus is SyncStatus.Error) {
                    _faculties.value = SyncStatus.Error(
                        message = workStatus.message
                    )
                } else if (workStatus == SyncStatus.Idle) {
                    _faculties.value = SyncStatus.Idle
                } else if (workStatus is SyncStatus.Success) {
                    // Same as for sessions: a successful download triggers a fresh search instead
                    // of passing the worker status through.
                    loadFaculties()
                }
            }
        }

        val bravanoStatus =
            workManager.getWorkInfosByTagLiveData("DownloadBravanoWorker-Tag")

        _bravano.addSource(bravanoStatus) { result ->
            if (result.isNotEmpty()) {
                val state = result[0]
                val workStatus = WorkInfoUtils.getSyncStatus(state)
                if (workStatus is SyncStatus.Error) {
                    _bravano.value = SyncStatus.Error(
                        message = workStatus.message
                    )
                } else if (workStatus == SyncStatus.Idle) {
                    _bravano.value = SyncStatus.Idle
                } else if (workStatus is SyncStatus.Success) {
                    // Same as for sessions: a successful download triggers a fresh search instead
                    // of passing the worker status through.
                    loadBravano()
                }
            }
        }

        // findAllAsync returns an empty result at first. The listener fires once the query has
        // loaded and again after every change to any Presentation, and each call recomputes the
        // whole result list.
        realm.where(Presentation::class.java)
            .findAllAsync()
            .addChangeListener { presentations -> updateResults(presentations) }
    }

    /**
     * Bravano get "" for a null query, while faculties and sessions receive the null as is.
     */
    private fun loadBravano() {
        viewModelScope.launch {
            val bravano = repo.searchBravanoAsync(
                query = query ?: ""
            )
            _bravano.value = SyncStatus.Success(bravano)
        }
    }

    private fun loadFaculties() {
        viewModelScope.launch {
            val faculties = repo.searchFacultiesSuspend(query = query, role = K4Repository.Role.None)
            _faculties.value = SyncStatus.Success(faculties)
        }
    }

    private fun loadSessions() {
        viewModelScope.launch {
            val sessions = repo.searchSessionsSuspend(query = query)
            _sessions.value = SyncStatus.Success(sessions)
        }
    }

    /**
     * The || chain stops at the first hit, so the relation checks run only when no text field
     * contains the query. Example: for the query "card", a theme labelled "Cardiology" is in
     * themes, so a presentation whose theme id equals that theme's id matches even though its
     * title lacks "card".
     */
    private fun matchesQuery(
        query: String,
        presentation: Presentation,
        labels: List<LabelItem>,
        themes: List<Theme>,
        subThemes: List<SubTheme>,
        authors: List<Author>
    ): Boolean {
        // The field is stripped of accents; the query was stripped by updateResults.
        fun String?.matchesQueryText() =
            this?.let { stripAccents(it) }?.contains(query, ignoreCase = true) == true

        // With an empty query, contains("") is true, so any presentation with at least one
        // non-null text field matches.
        return presentation.readNumber().matchesQueryText()
                || presentation.readTitle().matchesQueryText()
                || presentation.readArea1().matchesQueryText()
                || presentation.readArea2().matchesQueryText()
                || presentation.readArea3().matchesQueryText()
                || presentation.readArea4().matchesQueryText()
                || presentation.readArea5().matchesQueryText()
                || presentation.readArea6().matchesQueryText()
                || presentation.readArea7().matchesQueryText()
                || presentation.readArea8().matchesQueryText()
                || presentation.readArea9().matchesQueryText()
                || presentation.readArea10().matchesQueryText()
                || labels.any { it.id == presentation.readType() }
                || themes.any {
            // Logs once for each theme compared, until a theme matches.
            Log.d("SearchDebug", "matches=${it.id == presentation.readTheme()}")
            it.id == presentation.readTheme()
        }
                || subThemes.any { presentation.readSubThemes()?.contains(it.id) == true }
                || authors.any { author ->
            presentation.readCoAuthors()?.any { coAuthor -> coAuthor.readId() == author.id } == true
        }
    }

    private fun updateResults(presentations: RealmResults<Presentation>) {
        // A null query becomes "", which matches every non-null label, name and field. The
        // stripped value shadows the property and is the one passed to matchesQuery.
        val query = stripAccents(query ?: "")

        // This duplicates the helper in matchesQuery because a local function cannot be shared
        // between methods. Both must strip accents in the same way.
        fun String?.matchesQueryText() =
            this?.let { stripAccents(it) }?.contains(query, ignoreCase = true) == true

        // The lookup lists are built once per change from frozen snapshots and then reused for
        // every presentation. Sorting by label only changes their order, not which entries match.
        val labels = realm.freeze()
            .where(LabelItem::class.java)
            .sort("label")
            .findAll()
            .filter { it.label.matchesQueryText() }

        val themes = realm.freeze()
            .where(Theme::class.java)
            .sort("label")
            .findAll()
            .filter { it.label.matchesQueryText() }

        val subThemes = realm.freeze()
            .where(SubTheme::class.java)
            .sort("label")
            .findAll()
            .filter { it.label.matchesQueryText() }

        // First and last names are tested separately. For example, the query "ane do" matches
        // neither "Jane" nor "Doe", so that author is not found.
        val authors = realm.freeze()
            .where(Author::class.java)
            .findAll()
            .filter {
                it.firstName.matchesQueryText() || it.lastName.matchesQueryText()
            }

        // Results keep the order of the Realm results. Each item's theme is looked up again by id
        // and is null when no Theme has that id.
        _results.value = presentations
            .filter {
                matchesQuery(
                    query = query,
                    presentation = it,
                    labels = labels,
                    themes = themes,
                    subThemes = subThemes,
                    authors = authors
                )
            }
            .map { presentation ->
                SearchItem(
                    presentation = presentation,
                    theme = realm.freeze().where(Theme::class.java)
                        .equalTo("id", presentation.readTheme())
                        .findFirst()
                )
            }
    }

    fun enqueueDownloads(forceRefresh: Boolean) {
        // The same flag makes each worker expedited and forces its refresh.
        val downloadSessions = DownloadSessionsWorker.createWorkRequest(
            isExpedited = forceRefresh,
            forceRefresh = forceRefresh
        )
        val downloadFaculties = DownloadFacultiesWorker.createWorkRequest(
            isExpedited = forceRefresh,
            forceRefresh = forceRefresh
        )
        val downloadBravano = DownloadBravanoWorker.createWorkRequest(
            isExpedited = forceRefresh,
            forceRefresh = forceRefresh
        )

        // With KEEP, a call made while a chain named "search-result-work" is still unfinished is
        // dropped, together with its forceRefresh flag. Within a chain, faculties waits for
        // sessions to succeed and bravano waits for faculties. If one worker fails, WorkManager
        // marks the workers after it as failed as well.
        workManager
            .beginUniqueWork(
                "search-result-work",
                ExistingWorkPolicy.KEEP,
                downloadSessions
            )
            .then(downloadFaculties)
            .then(downloadBravano)
            .enqueue()
    }
}
