package ui.callback

/**
 * Progress of a document download; onError(null) reports success.
 */
interface ScanListener {
    fun onProgress(percent: Int)

    fun onError(message: String?)

    fun onCancel()
}
