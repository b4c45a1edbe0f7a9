/*
 * Callbacks that report a document download's start, its percent progress and its end.
 */
package ui.callback

/**
 * Progress of a document download; onDownloadFinished(null) reports success.
 */
interface DocumentDownloadListener {
    fun onProgress(percent: Int)

    fun onDownloadFinished(message: String?)

    fun onDownloadStarted()
}
