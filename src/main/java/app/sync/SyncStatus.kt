/*
 * Idle and Loading carry Nothing, so with the out variance one object serves every SyncStatus
 * type.
 */
package app.sync

/**
 * State of a background synchronization, optionally carrying its result or error message.
 */
sealed class SyncStatus<out T> {
    object Idle : SyncStatus<Nothing>()

    object Loading : SyncStatus<Nothing>()

    data class Success<out T>(val data: T?) : SyncStatus<T>()

    data class Error<out T>(val message: String?) : SyncStatus<T>()
}
