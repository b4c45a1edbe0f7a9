/*
 * Shows a document kept in local storage under a "documents" path, downloading it first when the
 * file is missing or when the model's date differs from its version. The flow starts in onCreate,
 * which reads the model from the "key-doc" extra. prepareDocument then resolves the file and
 * chooses between showing it and calling startDownload. The download listener drives the progress
 * views. On a null message with the file present, it records the date through repo and shows the
 * file. The document, documentFile, downloadTask and binding fields are shared across these steps,
 * and onDestroy cancels any running task.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.base.BaseToolbarActivity
import app.base.Screen
import ui.callback.DocumentDownloadTask
import ui.callback.DocumentDownloadListener
import app.binding.DocumentBinding
import app.event.DocumentModel
import app.contacts.BitmapFileStore
import java.io.File
import java.lang.ref.WeakReference

class DocumentActivity : BaseToolbarActivity() {
    /**
     * Stays null when the intent carries no "key-doc" extra, in which case every later use falls
     * back to empty strings or returns early.
     */
    private var document: DocumentModel? = null
    private lateinit var binding: DocumentBinding
    private var downloadTask: DocumentDownloadTask? = null
    private var documentFile: File? = null

    override fun getScreenType() = Screen.VIEWER

    override fun onActionSelected(view: View) {}

    override fun onIntentReceived(previousIntentExtras: Bundle?, intent: Intent) {}

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        binding = DocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        repo.submitTitle(title as String)

        raiseScreenBrightness()

        document = intent.extras?.getParcelable("key-doc")

        prepareDocument(document)
    }

    override fun onDestroy() {
        // The field is null when no download was ever started, so only a started task is
        // cancelled.
        downloadTask?.cancel(true)
        super.onDestroy()
    }

    private fun prepareDocument(doc: DocumentModel?) {
        // A null model gives an empty name, which still goes to the file lookup.
        val name = doc?.fileName ?: ""
        documentFile = resolveDocumentFile(name)

        // If the lookup returns null, nothing is shown and no download starts.
        documentFile?.let { file ->
            // An existing file is shown directly only while its date matches the version
            if (file.exists().not() || doc?.date.equals(doc?.version).not()) {
                // Since equals here works on nullable values, a date and version that are both
                // null count as matching. For example, an existing file with date "2" and version
                // "1" takes the "Updating" branch.
                if (file.exists().not()) {
                    binding.statusText.text = "Downloding file ..."
                } else {
                    binding.statusText.text = "Updating file ..."
                }

                startDownload()
            } else {
                showDocument(file)
            }
        }
    }

    private fun showDocument(file: File) {
        // Configures the viewer with the file and loads it
        binding.documentView
            .fromFile(file)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .enableAnnotationRendering(false)
            .password(null)
            .scrollHandle(null)
            .load()
    }

    private fun markDocumentUpToDate() {
        // Without a model there is nothing to record; a null title or date is stored as an empty
        // string.
        val doc = document ?: return
        val title = doc.title ?: ""
        val date = doc.date ?: ""
        repo.updateDateOf(title, date)
    }

    private fun raiseScreenBrightness() {
        val windowAttributes: WindowManager.LayoutParams = window.attributes
        // Brightness is a fraction from 0 to 1, so 0.8 asks for 80 percent for this window only.
        windowAttributes.screenBrightness = 0.8f

        // The changed copy must be assigned back for the window to apply it.
        window.attributes = windowAttributes
    }

    private fun resolveDocumentFile(name: String): File? {
        return BitmapFileStore.getFile(WeakReference(this), "documents${File.separator}$name")
    }

    private fun startDownload() {
        // Without a resolved target file no task is created, so downloadTask stays null.
        if (documentFile != null) {
            downloadTask = DocumentDownloadTask(WeakReference(this), document?.fileName ?: "", createDownloadListener())
            downloadTask?.execute(document?.url ?: "")
        }
    }

    private fun createDownloadListener(): DocumentDownloadListener {
        return object : DocumentDownloadListener {
            override fun onDownloadStarted() {
                binding.progressLayout.visibility = View.VISIBLE
            }

            override fun onProgress(percent: Int) {
                binding.progressBar.progress = percent
            }

            override fun onDownloadFinished(message: String?) {
                binding.progressLayout.visibility = View.GONE
                // Only a null message counts as success; any other message leaves the progress
                // hidden and nothing shown.
                if (message == null) {
                    documentFile?.let { file ->
                        if (file.exists()) {
                            // The date is recorded only once the downloaded file is confirmed on
                            // disk, and before it is displayed.
                            markDocumentUpToDate()
                            showDocument(file)
                        }
                    }
                }
            }
        }
    }
}
