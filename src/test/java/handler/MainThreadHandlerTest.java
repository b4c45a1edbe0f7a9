/*
 * Checks MainThreadHandler: createHandler with true gives a Handler whose messages are
 * asynchronous and with false one whose messages are not. Its dispatcher, called from another
 * thread, only queues the block, which runs on the main looper's thread once that looper is idled.
 */
package handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Library code on its own: a plain Application, not the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainThreadHandlerTest {

    @Test
    public void theDispatcherRunsOnTheMainThreadThroughAnAsynchronousHandler() throws Exception {
        Handler async = MainThreadHandler.INSTANCE.createHandler(Looper.getMainLooper(), true);
        // The asynchronous flag is set on the message when a Handler created as asynchronous
        // enqueues it, so it is read after sending.
        Message message = Message.obtain(async, () -> { });
        async.sendMessage(message);
        assertTrue(message.isAsynchronous());
        Handler plain = MainThreadHandler.INSTANCE.createHandler(Looper.getMainLooper(), false);
        Message other = Message.obtain(plain, () -> { });
        plain.sendMessage(other);
        assertFalse(other.isAsynchronous());

        List<Thread> ranOn = new ArrayList<>();
        Thread worker = new Thread(() -> MainThreadHandler.INSTANCE.getHandler()
                .dispatch(EmptyCoroutineContext.INSTANCE, () -> ranOn.add(Thread.currentThread())));
        worker.start();
        worker.join();
        // The worker thread has ended, but the block waits in Robolectric's main looper until it
        // is idled.
        assertTrue(ranOn.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), ranOn);
    }
}
