package sync;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.DocumentModel;

import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadDocumentsWorker;

import work.WorkManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import collections.Intrinsics;

/**
 * Exposes stored DocumentModel rows to observers and starts the document download worker.
 */
public final class DocumentsViewModel extends ViewModel {

    private final WorkManager workManager;

    private final LiveData<List<DocumentModel>> documents;

    private final MutableLiveData<List<DocumentModel>> mutableDocuments;

    public DocumentsViewModel(Realm realm, WorkManager workManager) {
        super();
        Intrinsics.f(realm, "realm");
        Intrinsics.f(workManager, "workManager");
        this.workManager = workManager;
        this.mutableDocuments = new MutableLiveData<>();
        // Both fields hold the same object; the LiveData type keeps posting available only inside
        // this class.
        this.documents = this.mutableDocuments;
        // Every result set passed to this callback is handed to mutableDocuments through
        // postDocuments.
        realm.k1(DocumentModel.class).m().u(it -> postDocuments(this, it));
    }

    private static final void postDocuments(DocumentsViewModel viewModel, RealmResults type) {
        Intrinsics.f(viewModel, "this$0");
        viewModel.mutableDocuments.n(type);
    }

    public final LiveData<List<DocumentModel>> getDocuments() { return this.documents; }

    /**
     * Uses the WorkManager given to the constructor.
     */
    public final void startDownload() { DownloadDocumentsWorker.Companion.enqueue(true, true, this.workManager); }
}
