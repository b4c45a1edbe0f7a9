/*
 * Exposes the app settings as a sync status, plus a count of unread messages. The status LiveData
 * is fed from two sources: the state of the settings download work and changes in the stored
 * AppSettings. While the download runs it shows loading, a failure shows an error, and success
 * subscribes to the stored settings again. clearData deletes user profiles through the Realm
 * supplied to the constructor.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.AppSettings;
import app.event.Message;
import app.event.UserProfile;
import app.repository.K4Repository;
import app.sync.WorkInfoUtils;
import app.sync.SyncStatus;

import io.realm.Realm;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainViewModel extends ViewModel {

    private final LiveData<SyncStatus<AppSettings>> result;
    private final LiveData<Integer> unreadCount;

    private final Realm realm;

    private final K4Repository repo;
    private final WorkManager workManager;

    private final MediatorLiveData<SyncStatus<AppSettings>> mutableResult;

    public MainViewModel(@NonNull Realm realm, @NonNull K4Repository repo, @NonNull WorkManager workManager) {
        this.realm = realm;
        this.repo = repo;
        this.workManager = workManager;

        this.mutableResult = new MediatorLiveData<>();
        this.result = mutableResult;

        // number of messages not opened yet
        this.unreadCount = Transformations.map(repo.getMessages(), it -> {
            int count = 0;
            for (Message msg : it) {
                if (!msg.isRead()) count++;
            }
            return count;
        });

        // Publishes any settings already stored, before any download has reported.
        subscribeToSettings();

        // observe the settings download work
        LiveData<List<WorkInfo>> workObservable = workManager.getWorkInfosByTagLiveData("DownloadSettingsWorker-Tag");
        Function1<List<WorkInfo>, Unit> settingsObserver = (List<WorkInfo> list) -> {
            if (!list.isEmpty()) {
                // Only the first work info with the tag is considered.
                SyncStatus<String> status = WorkInfoUtils.getSyncStatus(list.get(0));

                // An error is re-wrapped with the same message, so it fits the AppSettings-typed
                // status.
                if (status instanceof SyncStatus.Error) // if error then display it
                    mutableResult.setValue(new SyncStatus.Error<>(((SyncStatus.Error<String>) status).getMessage()));
                else if (Objects.equals(status, SyncStatus.Loading.INSTANCE)) // else if worker running notify it
                    mutableResult.setValue(SyncStatus.Loading.INSTANCE);
                else if (status instanceof SyncStatus.Success) // else if successfully downloaded settings then subscribe to changes
                    subscribeToSettings();
            }

            return Unit.INSTANCE;
        };
        // A MediatorLiveData observes its sources only while it has active observers, so work
        // updates are handled only while the result is being observed.
        mutableResult.addSource(workObservable, (v) -> settingsObserver.invoke(v));
    }

    public void closeRealm() {
        realm.close();
    }

    /**
     * Observes the stored settings and publishes them once they are complete.
     */
    private void subscribeToSettings() {
        // The async query returns a placeholder object at once; it is filled, and becomes valid,
        // once the query completes.
        AppSettings data = Realm.getDefaultInstance().where(AppSettings.class).findFirstAsync();

        data.addChangeListener((AppSettings settings) -> {
            // otherwise wait until realm delivers complete settings
            if (settings.isValid())
                mutableResult.setValue(new SyncStatus.Success<>(settings));
        });
    }

    public LiveData<SyncStatus<AppSettings>> getResult() {
        return result;
    }

    public LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public void clearData() {
        // The method reference serves as the transaction body, so all UserProfile rows are deleted
        // in one write transaction.
        realm.executeTransaction(MainViewModel::deleteUserProfiles);
    }

    private static void deleteUserProfiles(@NonNull Realm realm) {
        realm.where(UserProfile.class).findAll().deleteAllFromRealm();
    }
}
