/*
 * Runs a cache-then-network round across three executors: the Realm read on diskIO, the check and
 * the call on networkIO, and the write and reread back on diskIO. Each result is posted to
 * mainThread.
 */
package app.resource

import api.Resource
import api.ResourceStatus
import app.repository.AppExecutors
import io.realm.Realm
import retrofit2.Call

/**
 * Data that is cached in Realm and refreshed from the server: execute() reports the cached data as
 * loading, fetches when shouldFetch says so, stores the answer and reports the cached data again as
 * success, or the old data with the error. The listener is called on the main thread.
 */
abstract class NetworkResource<Result, Request>(
    private val executor: AppExecutors,
    private val listener: (Resource<Result>) -> Unit
) {
    abstract fun createCall(): Call<Request>

    abstract fun loadFromDb(realm: Realm): Result?

    abstract fun shouldFetch(data: Result?): Boolean

    abstract fun saveCallResult(data: Request?, realm: Realm)

    fun execute() {
        executor.diskIO.execute {
            // Each disk step opens its own Realm and closes it through use, since a Realm instance
            // is bound to the thread that opened it.
            val data = Realm.getDefaultInstance().use { loadFromDb(it) }
            post(Resource(ResourceStatus.LOADING, data, null))
            executor.networkIO.execute { fetch(data) }
        }
    }

    private fun fetch(data: Result?) {
        val response = try {
            // post returns Unit, so these returns end fetch right after reporting; an exception
            // from shouldFetch is also caught below.
            if (!shouldFetch(data)) return post(Resource(ResourceStatus.SUCCESS, data, null))
            createCall().execute()
        } catch (e: Exception) {
            return post(Resource(ResourceStatus.ERROR, data, e.message ?: e.toString()))
        }
        if (!response.isSuccessful) {
            // A non-2xx answer reports the error body, or the HTTP status message when there is no
            // body.
            return post(Resource(ResourceStatus.ERROR, data, response.errorBody()?.string() ?: response.message()))
        }
        executor.diskIO.execute {
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction { saveCallResult(response.body(), it) }
                // Read again from the same Realm after the transaction, so the listener gets the
                // stored state rather than the raw answer.
                post(Resource(ResourceStatus.SUCCESS, loadFromDb(realm), null))
            }
        }
    }

    private fun post(resource: Resource<Result>) {
        executor.mainThread.execute { listener(resource) }
    }
}
