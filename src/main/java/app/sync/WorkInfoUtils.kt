package app.sync

import androidx.work.WorkInfo

/**
 * Maps WorkManager work states onto SyncStatus for display.
 */
object WorkInfoUtils {

    /**
     * Waiting work is Idle, running work Loading, finished work Success; failed or cancelled work
     * is an Error.
     */
    @JvmStatic
    fun getSyncStatus(info: WorkInfo): SyncStatus<String> = when (info.state) {
        WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> SyncStatus.Idle
        WorkInfo.State.RUNNING -> SyncStatus.Loading
        // The work's output data is not read, so success carries no data.
        WorkInfo.State.SUCCEEDED -> SyncStatus.Success(null)
        // The message is the state's name, which tells failure apart from cancellation.
        WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> SyncStatus.Error(info.state.name)
    }
}
