/*
 * Opens two async Realm queries at creation and feeds them into LiveData: the sessions, by date
 * then start, into MeetingsLiveData, and the first AppSettings into the status as Success. The
 * Realm must be open on the main thread, because async queries need a Looper and setValue needs
 * the main thread. destroy closes it, after which neither feed updates.
 */
package app.program

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import app.event.AppSettings
import app.event.Session2
import app.sync.SyncStatus
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadSessionsWorker
import io.realm.Realm
import io.realm.Sort

/**
 * The view model of the programme screen and its pages: the stored sessions, the event's settings
 * (for the colours) and the sessions download.
 */
class ProgramViewModel(private val realm: Realm, private val workManager: WorkManager) : ViewModel() {
    private val meetings = MeetingsLiveData()
    private val mutableSyncStatus = MutableLiveData<SyncStatus<AppSettings>>()
    val syncStatus: LiveData<SyncStatus<AppSettings>> = mutableSyncStatus

    init {
        realm.where(Session2::class.java)
            .sort(arrayOf("date", "start"), arrayOf(Sort.ASCENDING, Sort.ASCENDING))
            .findAllAsync()
            .addChangeListener { sessions -> meetings.value = sessions }
        // findFirstAsync returns a placeholder that stays invalid until a row is found, so the
        // check keeps an empty or unfinished result out of the status.
        realm.where(AppSettings::class.java).findFirstAsync()
            .addChangeListener { settings: AppSettings -> if (settings.isValid) mutableSyncStatus.value = SyncStatus.Success(settings) }
    }

    fun getMeetingsLiveData(): MeetingsLiveData = meetings

    /** The event's settings once they are stored. */
    fun getSettingsStatus(): LiveData<SyncStatus<AppSettings>> = syncStatus

    fun fetchProgramData(force: Boolean) {
        // force is passed as both of enqueue's flags.
        DownloadSessionsWorker.enqueue(force, force, workManager)
    }

    fun destroy() {
        realm.close()
    }
}
