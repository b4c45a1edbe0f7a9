/*
 * Plugs the exhibitors into CheckedNetworkResource. A check call fetches the event index, and its
 * bravano timestamp is compared with the stored one to decide whether the full call runs. Saving
 * merges the received list into Realm, deletes what the server dropped, and then records the new
 * timestamp.
 */
package app.repository

import api.Resource
import api.response.UpdateRefResponse
import app.contacts.ValueChecks
import app.event.Exhibitor
import app.prefs.AppPreferences.DatetimeField
import app.resource.CheckedNetworkResource
import io.realm.Realm
import retrofit2.Call

class ExhibitorListResource(listener: (Resource<List<Exhibitor>>) -> Unit,
                         private val repository: K4Repository,
                         executor: AppExecutors
) : CheckedNetworkResource<UpdateRefResponse, List<Exhibitor>, List<Exhibitor>>(executor, listener) {

    override fun createCall(): Call<List<Exhibitor>> {
        return repository.api.getBravano(repository.getAuthToken())
    }

    /**
     * The check call supplies the update reference whose exhibitor timestamp shouldFetch compares.
     */
    override fun createCheckCall(): Call<UpdateRefResponse> {
        return repository.api.getEventIndex(repository.getAuthToken())
    }

    override fun loadFromDb(realm: Realm): List<Exhibitor> {
        val query = realm.where(Exhibitor::class.java)
        // Cached bravano pass through filterFirm before being returned.
        repository.filterFirm(query)
        return query.findAll()
    }

    override fun saveCallResult(items: List<Exhibitor>?, realm: Realm, response: UpdateRefResponse?) {
        // Whatever mergeBravano returns is deleted after the merge.
        val removals = repository.mergeBravano(items, realm)
        repository.removeAllObjects(removals, realm)

        // The timestamp is saved only after merging and removals have run.
        repository.pref.saveTimestamps(bravanoTimestamp = response?.bravano)
    }

    override fun shouldFetch(items: List<Exhibitor>?, response: UpdateRefResponse?): Boolean {
        val timestamp: String? = repository.pref[DatetimeField.BRAVANO]
        // Fetches when the stored exhibitor timestamp and the checked one are not equal per
        // equalsNonNull, or when the cached list counts as empty.
        return !ValueChecks.equalsNonNull(timestamp, response?.bravano) || repository.isEmptyList(items)
    }
}
