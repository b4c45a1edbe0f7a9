/*
 * Runs a single-file download on AsyncTask's background thread and passes each stage of it to one
 * listener.
 */
package ui.callback

import android.content.Context
import android.os.AsyncTask
import app.contacts.BitmapFileStore
import java.io.File
import java.lang.ref.WeakReference
import java.net.URL

/**
 * Downloads a URL into documents/<fileName> in the app's files folder. The listener hears, on the
 * main thread, onDownloadStarted() when the download starts, onProgress(percent) while it runs
 * (only when the server sends a length), and onDownloadFinished(null) when the file is complete or
 * onDownloadFinished(message) when it failed, in which case no partial file is left. A cancelled
 * task reports nothing more.
 */
class DocumentDownloadTask(
    private val context: WeakReference<out Context>,
    private val fileName: String,
    private val listener: DocumentDownloadListener
) : AsyncTask<String, Int, String?>() {

    override fun onPreExecute() {
        listener.onDownloadStarted()
    }

    override fun doInBackground(vararg urls: String?): String? {
        // When getFile returns null, the task reports "No context" and downloads nothing.
        val file = BitmapFileStore.getFile(WeakReference(context.get()), "documents${File.separator}$fileName")
            ?: return "No context"
        return try {
            // Only the first URL passed to execute is used.
            val connection = URL(urls[0]).openConnection()
            // The length is -1 when the server sends none, which turns off progress reporting
            // below.
            val length = connection.contentLengthLong
            file.parentFile?.mkdirs()
            connection.getInputStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (!isCancelled) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // For example, 4096 of 16384 bytes gives 25; doing the math in Long keeps
                        // large files from overflowing.
                        if (length > 0) publishProgress((done * 100 / length).toInt())
                    }
                }
            }
            // A cancelled download leaves the loop early, and its partial file is then removed.
            if (isCancelled) file.delete()
            null
        } catch (e: Exception) {
            file.delete()
            // An exception with no message is reported through its toString, so a failure never
            // comes back as null, which would mean success.
            e.message ?: e.toString()
        }
    }

    override fun onProgressUpdate(vararg values: Int?) {
        listener.onProgress(values[0] ?: 0)
    }

    override fun onPostExecute(result: String?) {
        listener.onDownloadFinished(result)
    }
}
