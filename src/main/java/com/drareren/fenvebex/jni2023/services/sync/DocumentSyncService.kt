package com.drareren.fenvebex.jni2023.services.sync

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.widget.Toast
import api.ResourceStatus
import app.contacts.BitmapFileStore
import app.event.DocumentModel
import app.repository.K4Repository
import com.drareren.fenvebex.jni2023.K4App
import java.io.File
import java.lang.ref.WeakReference
import ui.callback.DocumentDownloadTask
import ui.callback.DocumentDownloadListener

// Background service that downloads/updates documents one at a time
class DocumentSyncService : Service() {

    /**
     * Kept so onDestroy can cancel a download still running.
     */
    private var syncTask: DocumentDownloadTask? = null
    private lateinit var repo: K4Repository
    private lateinit var document: DocumentModel

    // Start downloading documents
    private fun startNextDocument() {
        // Only proceeds when exactly one document is pending
        val pendingDocuments = repo.getDocumentList()
        // Zero or several pending entries stop the service without any download.
        if (pendingDocuments.isEmpty() || pendingDocuments.size != 1) {
            stopSelf()
            return
        } else {
            // Pick next document
            val next = pendingDocuments.first() as DocumentModel?
            if (next != null) {
                document = next
                queueDownload()
            }
        }
    }

    // Download or update based on what file looks like
    private fun queueDownload() {
        // Figure out whether to download or update
        val name = document.name ?: ""
        // Stays empty when the local file exists and needs no update; no download starts in that
        // case.
        var actionLabel = ""
        val file = documentFile(name)
        // When no file can be resolved nothing is downloaded either.
        if (file != null) {
            val hasLocal = file.exists()
            actionLabel =
                if (!hasLocal) "Downloading"
                else if (document.needsUpdate) "Updating"
                else ""
            if (!hasLocal || document.needsUpdate) {
                startDownload(actionLabel)
            }
        }
        // Without a download to wait for, the service stops at once.
        if (syncTask == null) stopSelf()
    }

    private fun startDownload(actionLabel: String) {
        // The task holds the service only weakly, so it does not keep a destroyed service alive.
        val ctx = WeakReference(this)
        val id = document.name ?: ""
        val listener = createProgressListener(actionLabel)
        val task = DocumentDownloadTask(ctx, id, listener)
        syncTask = task
        task.execute(document.url ?: "")
    }

    private fun createProgressListener(actionLabel: String): DocumentDownloadListener {
        return object : DocumentDownloadListener {
            override fun onProgress(percent: Int) {
                Toast.makeText(this@DocumentSyncService, actionLabel + " " + percent + "%", Toast.LENGTH_SHORT).show()
            }

            override fun onDownloadFinished(result: String?) {
                // Null and empty both report "success", but only null saves the date; the service
                // stops either way.
                val status = if (result.isNullOrEmpty()) "success" else "failed"
                Toast.makeText(this@DocumentSyncService, actionLabel + " " + status, Toast.LENGTH_LONG).show()
                // On success, record the document's update date
                if (result == null) {
                    saveDocumentInfo()
                }
                stopSelf()
            }

            override fun onDownloadStarted() {
                Toast.makeText(this@DocumentSyncService,
                    "Start " + actionLabel.lowercase() + " documents",
                    Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Null id or date is stored as an empty string.
     */
    private fun saveDocumentInfo() {
        val docId = document.id ?: ""
        val docDate = document.lastUpdate ?: ""
        repo.updateDateOf(docId, docDate)
    }

    /**
     * For name "a.pdf" the relative path is "documents/a.pdf" (with "/" as separator).
     */
    private fun documentFile(name: String): File? {
        val relative = StringBuilder()
            .append("documents")
            .append(File.separator)
            .append(name)
            .toString()
        val ref = WeakReference(this as Context)
        return BitmapFileStore.getFile(ref, relative)
    }

    companion object {

        // Starts the document sync service
        fun startDownloads(context: Context) {
            // Once the service is running, further calls do not re-run onCreate, so no second
            // fetch starts.
            val intent = Intent(context, DocumentSyncService::class.java)
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        repo = (application as K4App).provideRepository()
        // First, get the list of documents to sync
        repo.fetchDocumentList { profileResource ->
            val status = profileResource.status
            // Other statuses are ignored; the service waits for a later callback.
            if (status == ResourceStatus.SUCCESS) {
                // Got the list — start downloading
                startNextDocument()
            } else if (status == ResourceStatus.ERROR) {
                // Couldn't get list — give up
                stopSelf()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop any download in progress
        syncTask?.cancel(true)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
