package com.drareren.fenvebex.jni2023;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import app.chat.ContactCache;
import app.chat.SelectedContactHolder;
import app.prefs.AppPreferences;
import app.prefs.PrefsProvider;
import app.repository.K4Repository;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import network.NetworkMonitor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import server.EventServer;

/**
 * What the tests share. Robolectric calls it before it creates K4App for each test (it is a plugin, named
 * in META-INF/services): the server stand-in is started with no posts kept, and what the previous test's app left in static
 * fields is dropped, so that this test's K4App.onCreate sets up Firebase, the singletons and WorkManager
 * (with K4App's own configuration) afresh. Tests then wait for the app with {@link #await} and
 * {@link #awaitWork}.
 */
public final class AppTestHelper implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        EventServer.start();
        EventServer.posts().clear();
        try {
            WorkManagerImpl workManager = WorkManagerImpl.getInstance();
            if (workManager != null) {
                // the previous test's workers finish before their work is dropped; one whose start
                // (WorkManager runs it on the main looper) ended queued with that test never starts
                for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end
                        && !workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().isEmpty(); ) {
                    Thread.sleep(10);
                }
                workManager.cancelAllWork().getResult().get();
                WorkManagerImpl.setDelegate(null);
                clear(null, WorkManagerImpl.class, "sDefaultInstance");
            }
            Glide.tearDown();
            FirebaseApp.clearInstancesForTest();
            clear(FirebaseAuth.getInstance(), FirebaseAuth.class, "accounts", "currentUser");
            clear(FirebaseFirestore.getInstance(), FirebaseFirestore.class, "documents", "listeners");
            clear(null, FirebaseStorage.class, "OBJECTS");
            clear(null, FirebaseMessaging.class, "TOPICS");
            clear(null, ContactCache.class, "contacts");
            clear(null, SelectedContactHolder.class, "contact");
            clear(null, Class.forName("io.realm.Store"), "STORES");
            clear(null, K4Repository.class, "instance");
            clear(null, AppPreferences.class, "instance");
            clear(null, NetworkMonitor.class, "instance");
            clear(null, PrefsProvider.class, "updatePrefs", "userPrefs");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the collections in these fields and sets the others to null. */
    private static void clear(Object owner, Class<?> type, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(owner);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else {
                field.set(owner, null);
            }
        }
    }

    /**
     * Runs the main looper, 100 ms of its clock for each 10 ms of real time so that background threads
     * keep up, until poll answers something other than null or false; fails after 30 s.
     */
    public static <T> T await(Callable<T> poll) throws Exception {
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; Thread.sleep(10)) {
            T answer = poll.call();
            if (answer != null && !Boolean.FALSE.equals(answer)) {
                return answer;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("Nothing came of " + poll);
    }

    /** The unique work of this name, as the app's WorkManager ran it, once it has finished. */
    public static WorkInfo awaitWork(String uniqueName) throws Exception {
        return await(() -> {
            List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosForUniqueWork(uniqueName).get();
            return infos.isEmpty() || !infos.get(0).getState().isFinished() ? null : infos.get(0);
        });
    }
}
