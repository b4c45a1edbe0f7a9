/*
 * Plugs the abstracts into NetworkResource. The cached item is the first stored AbstractItem, the
 * call is getAbstracts with the sign hash, and a received item replaces every stored one.
 * isNullObject only tests for null, so an unforced run fetches only when nothing is stored.
 */
package app.repository

import api.Resource
import app.event.AbstractItem
import app.resource.NetworkResource
import io.realm.Realm

class AbstractHeadingsResource(
    listener: (Resource<out AbstractItem>) -> Unit,
    private val force: Boolean,
    private val repository: K4Repository,
    executor: AppExecutors
) : NetworkResource<AbstractItem, AbstractItem>(executor, listener) {

    override fun createCall() = repository.api.getAbstracts(repository.getAuthToken())

    override fun loadFromDb(realm: Realm) = realm.where(AbstractItem::class.java).findFirst()

    /**
     * Fetches when forced, or when the repository treats the cached item as a null object.
     */
    override fun shouldFetch(data: AbstractItem?) = force || repository.isNullObject(data)

    /**
     * Storing a result only calls replaceAllOfKind with the received item.
     */
    override fun saveCallResult(data: AbstractItem?, realm: Realm) {
        repository.replaceAllOfKind(data, realm)
    }
}
