/*
 * Publishes one Presentation, found by id, as LiveData, and writes bookmark and note changes to
 * it. An async Realm query set up in init sends each valid update to mutableItem, which getItem
 * exposes read-only. bookmark and note first change the local object in a Realm transaction, then
 * call the repository on viewModelScope; if that call fails, they store an EntityFlag or
 * EntityNote keyed by the id and the type "abstract". close closes the Realm passed to the
 * constructor.
 */
package details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.Presentation
import app.repository.K4Repository
import io.realm.Realm
import kotlinx.coroutines.launch
import model.EntityFlag
import model.EntityNote

class AbstractDetailsViewModel(
    private val realm: Realm,
    private val itemId: Int,
    private val repo: K4Repository
) : ViewModel() {
    private val mutableItem = MutableLiveData<Presentation>()
    private val item: LiveData<Presentation> = mutableItem

    init {
        val presentation = realm
            .where(Presentation::class.java)
            .equalTo("id", itemId)
            .findFirstAsync()

        // The async result stays unloaded until the query finishes; the listener then delivers it,
        // and every later change, to onItemChanged.
        presentation.addChangeListener { item: Presentation -> onItemChanged(item) }
    }

    private fun onItemChanged(item: Presentation) {
        // An invalid item (none with this id, or deleted) is not published, so observers keep the
        // previous value.
        if (item.isValid) mutableItem.value = item
    }

    fun getItem(): LiveData<Presentation> = item

    fun bookmark(bookmarked: Boolean) {
        // The local write runs synchronously before the network call, so observers see the new
        // flag even when the API call fails.
        runTransaction { presentation: Presentation -> presentation.writeApproved(bookmarked) }
        // Sync with the API; on failure, store the flag locally
        viewModelScope.launch {
            // The string "abstract" is the entity type used both for the API call and for the
            // fallback record.
            val result = repo.setFavorite("abstract", itemId.toString(), bookmarked)
            result.onFailure {
                realm.executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(EntityFlag(itemId.toString(), "abstract", bookmarked))
                }
            }
        }
    }

    fun note(note: String) {
        runTransaction { presentation: Presentation -> presentation.writeSummary(note) }
        viewModelScope.launch {
            val result = repo.saveNote("abstract", itemId.toString(), note)
            result.onFailure {
                realm.executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(EntityNote(itemId.toString(), "abstract", note))
                }
            }
        }
    }

    private fun runTransaction(transaction: (presentation: Presentation) -> Unit) {
        realm.executeTransaction { realm -> applyTransaction(transaction, realm) }
    }

    private fun applyTransaction(
        transaction: (presentation: Presentation) -> Unit,
        realm: Realm
    ) {
        // A Presentation with itemId must already exist in this Realm; otherwise findFirst returns
        // null and the !! throws inside the transaction.
        val presentation = realm.where(Presentation::class.java).equalTo("id", itemId).findFirst()!!
        transaction(presentation)
        // The object is already managed, so this writes it back by primary key rather than
        // inserting a copy.
        realm.copyToRealmOrUpdate(presentation)
    }

    fun close() {
        realm.close()
    }
}
