/*
 * Exposes one Realm-stored Session2, looked up by id, as LiveData, and records user actions on it.
 * Each action first writes the change to the local session through runTransaction, then launches a
 * coroutine that calls the repository. Only when that call succeeds is a matching flag, item or
 * note entity upserted into the same Realm. The async query's change listener pushes the session
 * to observers on load and after each local write, so the UI follows the transactions.
 */
package programdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.Session2
import app.repository.K4Repository
import io.realm.Realm
import kotlinx.coroutines.launch
import model.EntityFlag
import model.EntityItem
import model.EntityNote

class ProgramDetailsViewModel(
        private val realm: Realm,
        private val sessionId: String,
        private val repository: K4Repository
) : ViewModel() {
    private val mutableSession = MutableLiveData<Session2>()
    // Held so that the async result, and with it its change listener, is not garbage collected.
    private lateinit var asyncSession: Session2

    fun getSession(): LiveData<Session2> = mutableSession

    init {
        realm
                .where(Session2::class.java)
                .equalTo("id", sessionId)
                .findFirstAsync()
                .also { asyncSession = it }
                .addChangeListener { session: Session2 ->
                    if (session.isValid) {
                        // Only a valid result is posted, so an id with no stored session leaves
                        // the LiveData without a value.
                        mutableSession.value = session
                    }
                }
    }

    // Applies a change to the locally stored session inside a Realm transaction.
    private fun runTransaction(transaction: Session2.() -> Unit) {
        // If no session has this id, findFirst()!! throws inside the transaction, which is then
        // cancelled and the exception reaches the caller.
        realm.executeTransaction { transactionRealm ->
            val mutableRealmObject = transactionRealm
                    .where(Session2::class.java)
                    .equalTo("id", sessionId)
                    .findFirst()!!
            mutableRealmObject.transaction()
            transactionRealm.copyToRealmOrUpdate(mutableRealmObject)
        }
    }

    fun bookmark(state: Boolean) {
        // The local value changes before the network call, so observers see it at once whatever
        // the call's outcome.
        runTransaction { isBookmarkedValue = state }
        viewModelScope.launch {
            // On failure no EntityFlag is written, while the local session keeps the new value.
            repository.setFavorite("session", sessionId, state).onSuccess {
                realm.executeTransaction { transactionRealm ->
                    transactionRealm.copyToRealmOrUpdate(
                            EntityFlag(
                                    sessionId,
                                    "session",
                                    state
                            )
                    )
                }
            }
        }
    }

    fun closeRealm() {
        // The listener and every action use this Realm, and Realm rejects use of a closed
        // instance, so call this only once no more actions follow.
        realm.close()
    }

    fun evaluate(index: Int, comment: String) {
        // Both fields change in one transaction, so observers never see the index without its
        // comment.
        runTransaction {
            indexValue = index
            notesValue = comment
        }
        viewModelScope.launch {
            repository.evaluateSession("session", sessionId, index, comment).onSuccess {
                realm.executeTransaction { transactionRealm ->
                    transactionRealm.copyToRealmOrUpdate(
                            EntityItem(
                                    sessionId,
                                    "session",
                                    comment,
                                    index
                            )
                    )
                }
            }
        }
    }

    fun note(note: String) {
        runTransaction { questionValue = note }
        viewModelScope.launch {
            repository.saveNote("session", sessionId, note).onSuccess {
                realm.executeTransaction { transactionRealm ->
                    transactionRealm.copyToRealmOrUpdate(
                            EntityNote(
                                    sessionId,
                                    "session",
                                    note
                            )
                    )
                }
            }
        }
    }
}
