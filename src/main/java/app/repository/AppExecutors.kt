package app.repository

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The threads the repository works on: Realm reads and writes, network calls, and the main thread
 * that the callbacks are delivered on.
 */
class AppExecutors(
    val diskIO: Executor = Executors.newSingleThreadExecutor(),
    val networkIO: Executor = Executors.newFixedThreadPool(3),
    val mainThread: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
)
