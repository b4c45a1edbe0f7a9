/*
 * Adds a preliminary server call to NetworkResource; its answer is kept between the fetch decision
 * and the save, and both receive it.
 */
package app.resource

import api.Resource
import app.repository.AppExecutors
import io.realm.Realm
import retrofit2.Call

/**
 * A NetworkResource that first asks the server a check call (an update reference, say); whether to
 * fetch and how to store are decided with its answer, which is null when the check failed.
 */
abstract class CheckedNetworkResource<Check, Result, Request>(
    executor: AppExecutors,
    listener: (Resource<Result>) -> Unit
) : NetworkResource<Result, Request>(executor, listener) {
    /**
     * Written by shouldFetch and read by saveCallResult, so the save sees the answer of the latest
     * check.
     */
    private var check: Check? = null

    abstract fun createCheckCall(): Call<Check>

    abstract fun shouldFetch(items: Result?, check: Check?): Boolean

    abstract fun saveCallResult(items: Request?, realm: Realm, check: Check?)

    final override fun shouldFetch(data: Result?): Boolean {
        // Runs blocking on the thread of NetworkResource.fetch. An unsuccessful response gives a
        // null body, just as a thrown error does.
        check = try {
            createCheckCall().execute().body()
        } catch (e: Exception) {
            null
        }
        return shouldFetch(data, check)
    }

    final override fun saveCallResult(data: Request?, realm: Realm) = saveCallResult(data, realm, check)
}
