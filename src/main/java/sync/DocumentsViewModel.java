/*
 * Exposes every stored DocumentModel as LiveData by registering an asynchronous Realm query at
 * construction and pushing each listener result into a MutableLiveData published read-only.
 * Downloads start by enqueuing a worker on the injected WorkManager.
 */
package sync;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.DocumentModel;

import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadDocumentsWorker;

import androidx.work.WorkManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentsViewModel extends ViewModel {

    private final WorkManager workManager;

    private final LiveData<List<DocumentModel>> documents;

    private final MutableLiveData<List<DocumentModel>> mutableDocuments;

    public DocumentsViewModel(Realm realm, WorkManager workManager) {
        super();
        Intrinsics.checkNotNullParameter(realm, "realm");
        Intrinsics.checkNotNullParameter(workManager, "workManager");
        this.workManager = workManager;
        this.mutableDocuments = new MutableLiveData<>();
        this.documents = this.mutableDocuments;
        // The LiveData holds no value until the asynchronous query delivers its first result; the
        // listener uses setValue, which LiveData accepts only on the main thread.
        realm.where(DocumentModel.class).findAllAsync().addChangeListener(it -> postDocuments(this, it));
    }

    private static final void postDocuments(DocumentsViewModel viewModel, RealmResults storedDocuments) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        viewModel.mutableDocuments.setValue(storedDocuments);
    }

    public final LiveData<List<DocumentModel>> getDocuments() { return this.documents; }

    public final void startDownload() { DownloadDocumentsWorker.Companion.enqueue(true, true, this.workManager); }
}
