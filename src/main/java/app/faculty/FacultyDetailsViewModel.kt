package app.faculty

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.event.Session2
import app.event.Intervention
import app.event.Speaker

import app.repository.K4Repository

import chat.messages.ChangeSet
import io.realm.OrderedCollectionChangeSet
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort

import kotlinx.coroutines.launch

import model.EntityFlag
import model.EntityItem
import model.EntityNote

/**
 * Modeliranje podataka za prikaz detaljne informacije o predavaču.
 * Prima bazu, repozitorij i ID predavača koji se treba prikazati.
 * Iz baze dohvaća detaljne informacije o predavaču i sesijama kojima pripada.
 */
class FacultyDetailsViewModel(private val realm: Realm, private val repo: K4Repository, private val facultyId: String) : ViewModel() {
    /**
     * Informacija o predavaču čije se detaljne informacije prikazuju.
     */
    val faculty: LiveData<Speaker>
        get() = mFaculty

    /**
     * Promjene popisa sesija kojima predavač pripada.
     */
    val sessions: LiveData<ChangeSet<Session2>>
        get() = mSessions

    private val mFaculty = MutableLiveData<Speaker>()
    private val mSessions = MutableLiveData<ChangeSet<Session2>>()

    init {
        val speakerRealmQuery = realm.where(Speaker::class.java).equalTo("num", facultyId)
        val speaker = speakerRealmQuery.findFirstAsync()
        speaker.addChangeListener { loaded: Speaker -> onFacultyLoaded(loaded) }
    }

    private fun onFacultyLoaded(speaker: Speaker) {
        if (speaker.isValid) {
            // The faculty is published before its sessions are observed.
            mFaculty.value = speaker
            observeSessions(speaker)
        }
    }

    /**
     * Skuplja ID-eve sesija predavača, izravno i preko njegovih intervencija, i prati promjene tih sesija.
     */
    private fun observeSessions(speaker: Speaker) {
        // A set, so a session linked both directly and through an intervention is listed once.
        val sessionIds = hashSetOf<String>()
        speaker.sessionList?.let { list ->
            sessionIds.addAll(list.mapNotNull { it.sessionId })
        }
        speaker.interventionList?.let { list ->
            val interventionIds = list.mapNotNull { it.interventionId }.toTypedArray()
            val interventions = realm.where(Intervention::class.java)
                    .`in`("id", interventionIds)
                    .findAll()
            sessionIds.addAll(interventions.mapNotNull { it.sessionId })
            // Ids are fixed here; sessions linked to the speaker later are not added to this
            // query.
            val ids = sessionIds.toTypedArray()
            val query = realm.where(Session2::class.java)
                    .`in`("id", ids)
            prepareSessionQuery(query).findAllAsync()
                    .addChangeListener { results, changeSet -> onSessionsChanged(results, changeSet) }
        }
    }

    /** The faculty's sessions in programme order. */
    private fun prepareSessionQuery(query: RealmQuery<Session2>): RealmQuery<Session2> =
            query.sort(arrayOf("date", "start"), arrayOf(Sort.ASCENDING, Sort.ASCENDING))

    private fun onSessionsChanged(results: RealmResults<Session2>, changeSet: OrderedCollectionChangeSet) {
        // Each change set is sent with the full current results, so observers get the list and
        // what changed together.
        mSessions.value = ChangeSet(results, changeSet)
    }

    private fun runFacultyTransaction(operation: (Speaker) -> Unit) {
        realm.executeTransaction {
            applyFacultyTransaction(operation, it)
        }
    }

    /**
     * The speaker is looked up again through the realm passed in, not taken from the loaded
     * instance.
     */
    private fun applyFacultyTransaction(operation: (Speaker) -> Unit, realm: Realm) {
        // Throws NullPointerException when no speaker's num equals facultyId.
        val speaker = realm.where(Speaker::class.java).equalTo("num", facultyId).findFirst()!!
        operation(speaker)
        realm.insertOrUpdate(speaker)
    }

    /**
     * Beleži bookmark za predavača.
     *
     * @param flag zastavica koja označava treba li predavač biti dodat u bookmark.
     */
    fun bookmark(flag: Boolean) {
        // The local change is written before the repository call; the EntityFlag record is stored
        // only when that call succeeds, so a failure leaves the local flag set without it.
        runFacultyTransaction { it.setActiveFlag(flag) }
        viewModelScope.launch {
            val result = repo.setFavorite("faculty", "$facultyId", flag)
            if (result.isSuccess) {
                realm.executeTransaction {
                    it.insertOrUpdate(EntityFlag("$facultyId", "faculty", flag))
                }
            }
        }
    }

    /**
     * Zatvara bazu kojom se model služi.
     */
    fun close() {
        realm.close()
    }

    /**
     * Vrednuje predavača.
     *
     * @param r ocjena predavača.
     * @param comment korisnički komentar na predavača.
     */
    fun evaluate(r: Int, comment: String) {
        runFacultyTransaction {
            // r is stored and sent as given; no range is checked here.
            it.setPositionValue(r)
            it.setRemarksText(comment)
        }
        viewModelScope.launch {
            val result = repo.evaluateSession("faculty", "$facultyId", r, comment)
            if (result.isSuccess) {
                realm.executeTransaction {
                    it.insertOrUpdate(EntityItem("$facultyId", "faculty", comment, r))
                }
            }
        }
    }

    /**
     * Sprema bilješku o predavaču.
     *
     * @param note bilješka koju korisnik natipka o predavaču.
     */
    fun note(note: String) {
        // As in bookmark, EntityNote is stored only after a successful save.
        runFacultyTransaction { it.setNoteText(note) }
        viewModelScope.launch {
            val result = repo.saveNote("faculty", "$facultyId", note)
            if (result.isSuccess) {
                realm.executeTransaction {
                    it.insertOrUpdate(EntityNote("$facultyId", "faculty", note))
                }
            }
        }
    }
}
