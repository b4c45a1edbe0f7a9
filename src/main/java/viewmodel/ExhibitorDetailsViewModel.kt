/*
 * Watches one exhibitor row in Realm for the details screen and applies the user's edits in two
 * steps: a local write to that row, then a repository call whose success adds an entity record.
 * The Realm instance it receives is closed by release.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.Exhibitor
import app.repository.K4Repository
import io.realm.Realm
import kotlinx.coroutines.launch
import model.EntityFlag
import model.EntityItem
import model.EntityNote

/**
 * Exposes one exhibitor, looked up by its id; the user's favourite, note and evaluation are written
 * locally first, then sent through the repository, and kept as an entity row once it succeeds.
 */
class ExhibitorDetailsViewModel(
    private val realm: Realm,
    private val exhibitorId: Int,
    private val repo: K4Repository
) : ViewModel() {
    private val exhibitor = MutableLiveData<Exhibitor>()

    init {
        // The listener skips invalid results, so a missing or deleted exhibitor posts nothing.
        realm.where(Exhibitor::class.java).equalTo("id", exhibitorId).findFirstAsync()
            .addChangeListener { item: Exhibitor -> if (item.isValid) exhibitor.value = item }
    }

    fun getExhibitor(): LiveData<Exhibitor> = exhibitor

    /**
     * Queries the row again inside the write transaction and skips the operation when no exhibitor
     * has this id.
     */
    private fun runTransaction(operation: (Exhibitor) -> Unit) {
        realm.executeTransaction {
            it.where(Exhibitor::class.java).equalTo("id", exhibitorId).findFirst()?.let(operation)
        }
    }

    fun setFavorite(favorite: Boolean) {
        runTransaction { it.setActiveFlag(favorite) }
        viewModelScope.launch {
            // A failed call leaves the local change in place but writes no EntityFlag.
            repo.setFavorite("bravano", "$exhibitorId", favorite).onSuccess {
                realm.executeTransaction { it.insertOrUpdate(EntityFlag("$exhibitorId", "bravano", favorite)) }
            }
        }
    }

    fun saveNote(note: String?) {
        runTransaction { it.setNoteText(note) }
        viewModelScope.launch {
            // A null note is sent as an empty string but stored as null in EntityNote.
            repo.saveNote("bravano", "$exhibitorId", note ?: "").onSuccess {
                realm.executeTransaction { it.insertOrUpdate(EntityNote("$exhibitorId", "bravano", note)) }
            }
        }
    }

    fun saveEvaluation(position: Int, remarks: String?) {
        runTransaction {
            it.setPositionValue(position)
            it.setRemarksText(remarks)
        }
        viewModelScope.launch {
            repo.evaluateSession("bravano", "$exhibitorId", position, remarks ?: "").onSuccess {
                realm.executeTransaction { it.insertOrUpdate(EntityItem("$exhibitorId", "bravano", remarks, position)) }
            }
        }
    }

    /**
     * Closes the Realm that was passed in, so this must be the last call, because the queries
     * above need it open.
     */
    fun release() {
        realm.close()
    }
}
