/*
 * Builds a coroutine dispatcher backed by a main-looper Handler whose messages are marked
 * asynchronous. createHandler chooses how to build the Handler: createAsync on API 28 and later,
 * the hidden three-argument constructor before that, and a plain Handler when async is false or
 * that constructor is missing. If construction throws, handler is null.
 */
package handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {

    val handler: HandlerDispatcher? = runCatching {
        createHandler(looper = Looper.getMainLooper(), async = true).asCoroutineDispatcher()
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        // Before API 28 the async constructor is hidden, so it is looked up reflectively
        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // This fallback handler posts ordinary synchronous messages.
            Handler(looper)
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
