/*
 * Ties the event's stored data to the server for the whole app. One instance, made by the first
 * getInstance, holds the API, the network monitor and one set of executors. Plain calls post
 * LOADING to the main thread, run on the network pool and post one final Resource. Cached data
 * goes through NetworkResource subclasses that say where to read, when to fetch and how to save.
 * Writes run on the single disk thread, suspend calls run on Dispatchers.IO, and each read opens
 * the default Realm just for that read.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.EventApi
import api.Resource
import api.ResourceStatus
import api.response.FileList
import api.response.LoginResponse
import api.response.SplashRefResponse
import app.contacts.StripAccentsKt.stripAccents
import app.event.AbstractItem
import app.event.Author
import app.event.DocumentModel
import app.event.Exhibitor
import app.event.Intervention
import app.event.LabelItem
import app.event.MapMarker
import app.event.Message
import app.event.NotificationStat
import app.event.Presentation
import app.event.Session
import app.event.Session2
import app.event.Speaker
import app.event.Theme
import app.event.UserProfile
import app.model.Beacon
import app.model.Campaign
import app.model.Pairing
import app.prefs.AppPreferences
import app.prefs.UserPrefs
import app.resource.NetworkResource
import beacons.BeaconStatistic
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.EntityFlag
import model.EntityItem
import model.EntityNote
import network.NetworkMonitor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import repository.RepositoryConfig
import retrofit2.Call
import java.io.File
import java.util.Date

/**
 * The app's one repository: the event's data in Realm, the server's API, and the user's identity
 * (the sign hash as mobilehash, the messaging token as deviceID). Callback members report loading,
 * then success or error, on the main thread; suspend members answer a Result.
 */
class K4Repository private constructor(
    private val network: NetworkMonitor,
    private val userPrefs: UserPrefs,
    val api: EventApi,
    config: RepositoryConfig
) {
    enum class Role { None, Chairman, Speaker }

    /**
     * The shared preferences instance; the resources also reach it to read and save the bravano
     * timestamp.
     */
    val pref: AppPreferences = AppPreferences.getInstance(config.context)

    /**
     * Built once per repository, and there is only one repository, so every write goes through the
     * one disk thread in the order it was submitted.
     */
    private val executors = AppExecutors()

    /**
     * Made on the first getMessages, so that first call must be on the main thread: both the async
     * query and LiveData.setValue need it. The Realm it opens stays open so the results keep
     * reporting changes.
     */
    private val storedMessages: LiveData<List<Message>> by lazy {
        MutableLiveData<List<Message>>().also { live ->
            Realm.getDefaultInstance().where(Message::class.java).findAllAsync()
                .addChangeListener { results -> live.value = results }
        }
    }

    /**
     * Whatever UserPrefs holds as signHash, passed to the API unchanged, null included.
     */
    fun getAuthToken(): String? = userPrefs.signHash

    /** The messaging token, the deviceID the server knows this device by; null when there is none. */
    private fun token(): String? = try {
        // Tasks.await blocks until the token task ends and throws on the main thread. Every caller
        // here therefore reaches it from the network pool or Dispatchers.IO, and any failure gives
        // null.
        Tasks.await(FirebaseMessaging.getInstance().token)
    } catch (e: Exception) {
        null
    }

    /**
     * The listener gets exactly two calls on the main thread, LOADING and then one final Resource;
     * they arrive in that order because both are posted to the same main Looper. The final one is
     * SUCCESS with the body, which may be null, or ERROR with a message. That message is "No
     * network" when no network is available, the error body or HTTP message for a non-2xx answer,
     * or the exception's message.
     */
    private fun <T> call(listener: (Resource<T>) -> Unit, createCall: () -> Call<T>) {
        executors.mainThread.execute { listener(Resource(ResourceStatus.LOADING, null, null)) }
        executors.networkIO.execute {
            val resource: Resource<T> = try {
                if (!network.isNetworkAvailable()) throw IllegalStateException("No network")
                val response = createCall().execute()
                if (response.isSuccessful) Resource(ResourceStatus.SUCCESS, response.body(), null)
                else Resource(ResourceStatus.ERROR, null, response.errorBody()?.string() ?: response.message())
            } catch (e: Exception) {
                Resource(ResourceStatus.ERROR, null, e.message ?: e.toString())
            }
            executors.mainThread.execute { listener(resource) }
        }
    }

    /** Sends a call whose answer nobody waits for. */
    private fun send(createCall: () -> Call<*>) {
        // Fire and forget: there is no network check and no callback, and any exception is
        // dropped, so a failed send leaves no trace.
        executors.networkIO.execute {
            try {
                createCall().execute()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The messaging token is read on the IO dispatcher, where Tasks.await may block, and is handed
     * to the call builder.
     */
    private suspend fun sendSuspend(createCall: (String?) -> Call<*>): Result<Any?> =
        withContext(Dispatchers.IO) { executeSuspend(createCall(token())) }

    /**
     * Opens the default Realm for the block and closes it when the block returns or throws.
     */
    private fun <T> read(block: (Realm) -> T): T = Realm.getDefaultInstance().use(block)

    private fun write(block: (Realm) -> Unit, onDone: () -> Unit = {}) {
        // The disk executor has one thread, so writes run one at a time in the order given. If
        // block throws, executeTransaction cancels the transaction and rethrows, and onDone is not
        // posted.
        executors.diskIO.execute {
            read { it.executeTransaction(block) }
            executors.mainThread.execute(onDone)
        }
    }

    // Start-up and housekeeping

    /** Readies the server side at start: the device is installed with its messaging token. */
    fun prepare() = registerFirebaseToken()

    /**
     * The token is read on the network thread when the call is built; if it cannot be had, null is
     * sent.
     */
    fun registerFirebaseToken() = send { api.installDevice(token(), "0", "0") }

    /** Records the page the user opened. */
    fun submitTitle(title: String) = send { api.recordPage(token(), title) }

    /** Reloads the push messages whose unread count the home screen's toolbar shows. */
    fun refreshHomeData() = fetchMessages(true, false) {}

    /** Deletes what belongs to the signed-in user: profile, documents, unsent marks and statistics. */
    fun clearDatabase(onDone: () -> Unit) = write({ realm ->
        listOf(UserProfile::class.java, DocumentModel::class.java, EntityFlag::class.java, EntityNote::class.java,
            EntityItem::class.java, NotificationStat::class.java)
            .forEach { realm.where(it).findAll().deleteAllFromRealm() }
    }, onDone)

    /** Stores date as the version of the document with this id (or title): its file is up to date. */
    fun updateDateOf(id: String, date: String) = write({ realm ->
        realm.where(DocumentModel::class.java).equalTo("id", id).or().equalTo("title", id).findAll()
            .forEach { it.version = date }
    })

    /**
     * Only null counts, so any stored item, whatever it holds, stops an unforced abstracts fetch.
     */
    fun isNullObject(item: Any?): Boolean = item == null

    /**
     * Null and empty both count, so either one makes ExhibitorListResource fetch.
     */
    fun isEmptyList(items: List<*>?): Boolean = items.isNullOrEmpty()

    /** Deletes the stored copies (same primary key) of the objects; call it inside a transaction. */
    fun removeAllObjects(items: List<RealmModel>?, realm: Realm) {
        // Each item is first copied in by its primary key, which the class must have, to reach its
        // stored copy, and then deleted. An item with no stored copy is inserted and at once
        // deleted, so it ends up absent either way.
        items?.toList()?.forEach { (realm.copyToRealmOrUpdate(it) as RealmObject).deleteFromRealm() }
    }

    /** Stores the item in place of the one of its kind that is present; call it inside a transaction. */
    fun replaceAllOfKind(item: RealmModel?, realm: Realm) {
        // A null item leaves the stored one in place.
        item ?: return
        // Every object of the item's class is deleted first, so afterwards this item is the only
        // one of its kind.
        realm.where(item.javaClass).findAll().deleteAllFromRealm()
        realm.copyToRealmOrUpdate(item)
    }

    /** Only exhibitors with a firm, by firm. */
    fun filterFirm(query: RealmQuery<Exhibitor>) {
        // Exhibitors with a null firm are dropped, and the rest are sorted ascending, Realm's
        // default order.
        query.isNotNull("firm").sort("firm")
    }

    /**
     * Stores the exhibitors, each keeping the user's note, rating, remarks and favourite of its
     * stored copy, and returns the stored ones that the list no longer holds.
     */
    fun mergeBravano(items: List<Exhibitor>?, realm: Realm): List<Exhibitor> {
        // The stored list is read before the null check, and a null list returns an empty list, so
        // nothing is removed.
        val stored = realm.where(Exhibitor::class.java).findAll().toList()
        val list = items ?: return emptyList()
        // Pairs each received exhibitor with the first stored one of equal id. The stored note,
        // position, remarks and active flag are copied onto the received one, while a new
        // exhibitor keeps what the server sent. The lookup is a linear scan of the stored list for
        // each item.
        list.forEach { item -> stored.firstOrNull { ExhibitorIdComparator(it, item) }?.let { ExhibitorCopier(item, it) } }
        // copyToRealmOrUpdate overwrites each stored object that has the same primary key with the
        // received one.
        realm.copyToRealmOrUpdate(list)
        return stored.filter { old -> list.none { ExhibitorIdComparator(old, it) } }
    }

    /** Stores the speakers, each keeping the user's note, rating, remarks and favourite. */
    private fun mergeFaculties(items: List<Speaker>?, realm: Realm) {
        // Pairs received and stored speakers as mergeBravano does, but stored speakers missing
        // from the list stay stored, and a null list changes nothing.
        val stored = realm.where(Speaker::class.java).findAll().toList()
        items?.forEach { item -> stored.firstOrNull { SpeakerIdComparator(it, item) }?.let { SpeakerCopier(item, it) } }
        items?.let { realm.copyToRealmOrUpdate(it) }
    }

    // Server calls with a callback

    fun fetchSplashRef(listener: (Resource<SplashRefResponse>) -> Unit) = call(listener) { api.getSplash() }

    fun fetchSplashList(listener: (Resource<List<String>>) -> Unit) = call(listener) { api.getSplashList() }

    fun loginUser(login: String, password: String, listener: (Resource<LoginResponse>) -> Unit) =
        call(listener) { api.login(login, password, token()) }

    fun verifyCodeAndPhone(code: String, phone: String, listener: (Resource<LoginResponse>) -> Unit) =
        call(listener) { api.verifyPhone(code, phone) }

    fun askQuestion(intervention: String, question: String, listener: (Resource<Void>) -> Unit) =
        call(listener) { api.submitQuestion(intervention, question, token()) }

    fun uploadBeaconStatistics(statistics: List<BeaconStatistic>, listener: (Resource<Unit>) -> Unit) =
        call(listener) { api.sendBeaconStatistics(statistics) }

    /** Shares the photo with the event (the selfie upload). */
    fun uploadFile(file: File, listener: (Resource<Void>) -> Unit) = call(listener) {
        // The part is always labelled image/jpeg, whatever the file holds, and the body is built
        // on the network thread inside call.
        val body = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // The form field is named file and carries the file's own name.
        api.uploadSelfie(MultipartBody.Part.createFormData("file", file.name, body), getAuthToken(), token())
    }

    /** The user's documents. */
    fun fetchDocumentList(listener: (Resource<FileList>) -> Unit) =
        DocumentListResource(listener, this, getAuthToken() ?: "", executors).execute()

    /** The headings of the abstracts' sections. */
    fun fetchAbstractHeadings(force: Boolean, listener: (Resource<out AbstractItem>) -> Unit) =
        AbstractHeadingsResource(listener, force, this, executors).execute()

    fun fetchBravano(listener: (Resource<List<Exhibitor>>) -> Unit) =
        ExhibitorListResource(listener, this, executors).execute()

    /** The push messages; the server is asked when forced or when none is stored, unless cacheOnly. */
    fun fetchMessages(force: Boolean, cacheOnly: Boolean, listener: (Resource<List<Message>>) -> Unit) =
        object : NetworkResource<List<Message>, List<Message>>(executors, listener) {
            override fun createCall() = api.getPushMessages(getAuthToken())
            override fun loadFromDb(realm: Realm) = realm.where(Message::class.java).findAll()
            // Example: cacheOnly true never fetches. With force false and messages stored, the
            // answer comes from the cache; with nothing stored, it fetches.
            override fun shouldFetch(data: List<Message>?) = !cacheOnly && (force || data.isNullOrEmpty())
            override fun saveCallResult(data: List<Message>?, realm: Realm) {
                // read is kept on the device: a stored message keeps its mark, one new on the server comes in unread
                data?.forEach { it.isRead = realm.where(Message::class.java).equalTo("id", it.id).findFirst()?.isRead == true }
                // Messages the server no longer sends are not removed; each received one is
                // stored, or replaces the stored one with its id.
                data?.let { realm.copyToRealmOrUpdate(it) }
            }
        }.execute()

    /** The interventions (talks) of a session. */
    fun fetchPresentations(sessionId: String?, listener: (Resource<List<Intervention>>) -> Unit) =
        object : NetworkResource<List<Intervention>, List<Intervention>>(executors, listener) {
            // The call asks for every intervention, whatever sessionId is; the cache and the fetch
            // test see only this session's.
            override fun createCall() = api.getInterventions(getAuthToken())
            override fun loadFromDb(realm: Realm) =
                realm.where(Intervention::class.java).equalTo("sessionId", sessionId).findAll()
            // A session with no stored interventions fetches on every call, even when the server
            // has none for it.
            override fun shouldFetch(data: List<Intervention>?) = data.isNullOrEmpty()
            override fun saveCallResult(data: List<Intervention>?, realm: Realm) {
                data?.let { realm.copyToRealmOrUpdate(it) }
            }
        }.execute()

    /** The speakers who give the interventions of these codes. */
    fun fetchFacultiesByIds(vararg codes: String, listener: (Resource<List<Speaker>>) -> Unit) =
        fetchFaculties(listener) { it.`in`("interventions.code", arrayOf(*codes)) }

    /** The chairs of a session. */
    fun fetchChairmen(sessionId: String?, listener: (Resource<List<Speaker>>) -> Unit) =
        fetchFaculties(listener) { it.equalTo("sessions.sessionId", sessionId).equalTo("sessions.quality", "Chair") }

    /**
     * Shared by the two speaker lookups. select narrows the cached query, the call fetches all
     * speakers, and a fetch happens only when nothing matches the selection.
     */
    private fun fetchFaculties(listener: (Resource<List<Speaker>>) -> Unit, select: (RealmQuery<Speaker>) -> RealmQuery<Speaker>) =
        object : NetworkResource<List<Speaker>, List<Speaker>>(executors, listener) {
            override fun createCall() = api.getFaculties(getAuthToken())
            override fun loadFromDb(realm: Realm) = select(realm.where(Speaker::class.java)).findAll()
            override fun shouldFetch(data: List<Speaker>?) = data.isNullOrEmpty()
            // Goes through mergeFaculties, so stored speakers are never deleted here.
            override fun saveCallResult(data: List<Speaker>?, realm: Realm) = mergeFaculties(data, realm)
        }.execute()

    /** Calls back when exhibitors are stored. */
    fun checkExhibitorExists(onExists: () -> Unit) {
        executors.diskIO.execute {
            // The query runs on the disk thread; when nothing is stored, the callback is simply
            // not called.
            if (read { it.where(Exhibitor::class.java).findFirst() } != null) executors.mainThread.execute(onExists)
        }
    }

    // Server calls that suspend

    suspend fun setFavorite(type: String, id: String, favorite: Boolean): Result<Any?> = sendSuspend { token ->
        if (favorite) api.submitCallback(mapOf(type to id), getAuthToken(), token)
        else api.submitAcknowledgement(mapOf(type to id), getAuthToken(), token)
    }

    /**
     * Like every suspend send, it reads the token on Dispatchers.IO through sendSuspend and passes
     * the sign hash alongside it.
     */
    suspend fun saveNote(type: String, id: String, note: String): Result<Any?> =
        sendSuspend { api.submitNote(mapOf(type to id), note, getAuthToken(), it) }

    suspend fun evaluateSession(type: String, id: String, rating: Int, comment: String): Result<Any?> =
        sendSuspend { api.submitEval(type, id, rating, comment, getAuthToken(), it) }

    /**
     * Uses the given sign hash and token rather than the stored ones, and casts a successful value
     * to LoginResponse.
     */
    suspend fun loadUserProfile(signHash: String, token: String): Result<LoginResponse?> =
        withContext(Dispatchers.IO) { executeSuspend(api.getIdentity(signHash, token)).map { it as LoginResponse? } }

    // Realm reads

    fun getMessages(): LiveData<List<Message>> = storedMessages

    fun getDocuments(): RealmResults<DocumentModel> = read { it.where(DocumentModel::class.java).findAll() }

    /** The stored documents, which the document sync downloads. */
    fun getDocumentList(): List<DocumentModel> = getDocuments()

    /**
     * Ids that are not stored are skipped; the result follows Realm's order, not necessarily the
     * array's.
     */
    fun getSessionsByIds(ids: Array<String>): List<Session2> =
        read { it.where(Session2::class.java).`in`("id", ids).findAll() }

    /**
     * The vararg ids become an Integer array for Realm's in query, null entries included.
     */
    fun getAuthorsByIds(vararg ids: Int?): List<Author> = read { it.where(Author::class.java).`in`("id", arrayOf(*ids)).findAll() }

    fun getAbstractById(id: Int): Presentation? = read { it.where(Presentation::class.java).equalTo("id", id).findFirst() }

    /**
     * A null id answers false without running a query.
     */
    fun hasAbstract(id: Int?): Boolean = id != null && getAbstractById(id) != null

    /** The theme of this id. */
    fun getThemeById(id: Int?): Theme? = read { it.where(Theme::class.java).equalTo("id", id).findFirst() }

    /** The abstract type of this id. */
    fun getAbstractTypeById(id: Int?): LabelItem? = read { it.where(LabelItem::class.java).equalTo("id", id).findFirst() }

    fun getRoomById(id: Int): MapMarker? = read { it.where(MapMarker::class.java).equalTo("id", id).findFirst() }

    /**
     * Passes both sides through stripAccents, then tests containment ignoring case, so "DUPONT"
     * holds "pon". A null name never matches, and an empty text matches any non-null one.
     */
    private fun String?.matches(text: String) = this != null && stripAccents(this).contains(stripAccents(text), true)

    /**
     * Loads every session and filters them in memory with matchesText and no types.
     */
    fun searchSessions(pattern: String): List<Session2> =
        read { it.where(Session2::class.java).findAll() }.filter { matchesText(pattern, it, emptyList()) }

    fun searchSpeakers(pattern: String): List<Speaker> = searchSpeakersByName(pattern)

    /** The speakers whose first or last name holds the text, by last and first name. */
    fun searchSpeakersByName(text: String?): List<Speaker> = read {
        // A null or empty text returns every speaker; Realm sorts them before the text filter
        // runs.
        it.where(Speaker::class.java).sort(arrayOf("lastName", "firstName"), arrayOf(Sort.ASCENDING, Sort.ASCENDING)).findAll()
    }.filter { text.isNullOrEmpty() || it.firstnameText.matches(text) || it.lastnameText.matches(text) }

    /** The sessions of the speakers whose name holds the text. */
    fun findSessionsOfSpeakers(text: String?): List<Session> =
        searchSpeakersByName(text).flatMap { it.sessionList ?: emptyList() }

    fun checkTextFilters(text: String, session: Session2, types: List<String>): Boolean = matchesText(text, session, types)

    fun checkSessionFilters(session: Session2, types: List<String>, filters: List<SearchView.Filter>): Boolean =
        matchesFilters(session, types, filters)

    fun searchBravano(pattern: String): List<Exhibitor> = searchBravanoSorted(pattern)

    /** The exhibitors whose firm holds the text, by firm. */
    fun searchBravanoSorted(query: String): List<Exhibitor> =
        read { it.where(Exhibitor::class.java).sort("firm").findAll() }.filter { it.firmText.matches(query) }

    suspend fun searchBravanoAsync(query: String): List<Exhibitor> = withContext(Dispatchers.IO) { searchBravanoSorted(query) }

    fun searchPresentations(pattern: String): List<Presentation> =
        read { it.where(Presentation::class.java).findAll() }.filter { it.readTitle().matches(pattern) || it.readNumber().matches(pattern) }

    // Beacons

    fun getBeacon(server: String, major: Int, minor: Int): Beacon? = read {
        // A beacon is found only when uuid, major and minor all match; the server argument is
        // compared with uuid.
        it.where(Beacon::class.java).equalTo("uuid", server).equalTo("major", major).equalTo("minor", minor).findFirst()
    }

    /** The pairings of the beacon: the campaigns it signals. */
    fun getPairings(beaconId: String, rssi: Int, date: Date): List<Pairing>? =
        read { it.where(Pairing::class.java).equalTo("beaconId", beaconId).findAll() }

    /** The campaigns of these ids that are for everyone or aimed at one of these centres of interest. */
    fun getCampaignsOfInterest(ids: Array<String>, centres: Array<String>): List<Campaign> =
        read { it.where(Campaign::class.java).`in`("identifier", ids).findAll() }
            .filter { c -> c.centersOfInterest.isNullOrEmpty() || c.centersOfInterest.any { it in centres } }

    companion object {
        @Volatile
        private var instance: K4Repository? = null

        /**
         * Volatile plus the second check under the lock give one instance across threads; the
         * arguments of later calls are ignored.
         */
        @JvmStatic
        fun getInstance(network: NetworkMonitor, userPrefs: UserPrefs, api: EventApi, config: RepositoryConfig): K4Repository =
            instance ?: synchronized(this) {
                instance ?: K4Repository(network, userPrefs, api, config).also { instance = it }
            }
    }
}
