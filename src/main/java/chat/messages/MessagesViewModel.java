/*
 * Exposes two LiveData streams to the UI. loading follows the WorkManager work infos under the
 * download tag, and items is rebuilt from an asynchronous Realm query over all Message objects
 * each time that query reports a change. On each such change, onItemsChanged wraps every Message
 * in a MessageItem and publishes the list together with Realm's change set. onCleared removes the
 * query's listeners. downloadMessages and readMessages only enqueue background workers.
 */
package chat.messages;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.Message;
import app.repository.K4Repository;
import app.sync.SyncStatus;
import app.sync.WorkInfoUtils;

import com.drareren.fenvebex.jni2023.services.sync.worker.messages.DownloadMessagesWorker;
import com.drareren.fenvebex.jni2023.services.sync.worker.messages.ReadMessagesWorker;

import io.realm.OrderedCollectionChangeSet;
import io.realm.Realm;
import io.realm.RealmResults;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for fetching messages.
 */

public final class MessagesViewModel extends ViewModel {
    private final Realm realm;

    private final K4Repository repo;

    private final WorkManager workManager;

    /**
     * A MediatorLiveData, so the work-info LiveData can be attached as a source that sets its
     * value.
     */
    private final MediatorLiveData<Boolean> mutableLoading;

    public final LiveData<Boolean> getLoading() {
        return this.loading;
    }

    private final LiveData<Boolean> loading;

    private final MutableLiveData<ChangeSet<MessageItem>> mutableItems;

    public final LiveData<ChangeSet<MessageItem>> getItems() {
        return this.items;
    }

    private final LiveData<ChangeSet<MessageItem>> items;

    /**
     * Kept as a field so that onCleared can remove the listener added in the constructor.
     */
    private final RealmResults<Message> results;

    public MessagesViewModel(Realm realm, K4Repository repo, WorkManager workManager) {
        super();

        Intrinsics.checkNotNullParameter(realm, "realm");
        Intrinsics.checkNotNullParameter(repo, "repo");
        Intrinsics.checkNotNullParameter(workManager, "workManager");
        this.realm = realm;
        this.repo = repo;
        this.workManager = workManager;

        this.mutableLoading = new MediatorLiveData<>();
        this.loading = mutableLoading;
        this.mutableItems = new MutableLiveData();
        this.items = mutableItems;

        // The MediatorLiveData observes this source only while mutableLoading itself has an active
        // observer.
        LiveData data = workManager.getWorkInfosByTagLiveData("DownloadMessagesWorker-Tag");
        // Implemented as a Function1 so it can be passed to invokeCallback; invoke forwards the
        // list and returns Unit.
        final class LoadingObserver extends Lambda implements Function1 {
            LoadingObserver() {
                super(1);
            }

            public final void onWorkInfosChanged(List<WorkInfo> list) {
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // An empty list leaves the current value unchanged. Only the first WorkInfo is
                // examined, and the value passed is true while it is running (Loading).
                if (!list.isEmpty()) {
                    mutableLoading.setValue(Intrinsics.areEqual(WorkInfoUtils.getSyncStatus(list.get(0)), SyncStatus.Loading.INSTANCE));
                }

            }

            @Override
            public Object invoke(Object p1) {
                onWorkInfosChanged((List)p1);
                return Unit.INSTANCE;
            }

        }

        Function1 onWorkInfo = new LoadingObserver();
        mutableLoading.addSource(data, o -> invokeCallback(onWorkInfo, o));
        // findAllAsync returns at once. The listener is called when the query completes and again
        // after each later change.
        this.results = realm.where(Message.class)
            .findAllAsync();
        // The lambda captures this and passes it explicitly to the static onItemsChanged.
        results.addChangeListener((items, changeSet) -> onItemsChanged(this, items, changeSet));
    }

    @Override
    protected void onCleared() {
        results.removeAllChangeListeners();
    }

    /**
     * Calls the function and discards its Unit result.
     */
    private static final void invokeCallback(Function1 function, Object o) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(o);
    }

    private static final void onItemsChanged(MessagesViewModel viewModel, RealmResults<Message> items, OrderedCollectionChangeSet changeSet) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullExpressionValue(items, "items");
        // RealmResults is a Collection, so its own size is used; 10 is only the fallback for
        // non-collections.
        int size = CollectionsKt.collectionSizeOrDefault(items, 10);
        ArrayList list = new ArrayList<>(size);

        // Builds the list in result order, so its indices line up with the ranges in Realm's
        // change set.
        for (Message message : items) {
            Intrinsics.checkNotNullExpressionValue(message, "it");
            list.add(new MessageItem(message));
        }

        MutableLiveData<ChangeSet<MessageItem>> mutableItems = viewModel.mutableItems;
        Intrinsics.checkNotNullExpressionValue(changeSet, "changeSet");
        // LiveData.setValue must run on the main thread, so this relies on the listener being
        // delivered there.
        mutableItems.setValue(new ChangeSet<MessageItem>(list, changeSet));
    }


    public final void downloadMessages(boolean force) {
        // The same force flag is passed as both of enqueue's first two arguments.
        DownloadMessagesWorker.Companion.enqueue(force, force, workManager);
    }

    public final void readMessages() {
        ReadMessagesWorker.Companion.enqueue(workManager);
    }

}
