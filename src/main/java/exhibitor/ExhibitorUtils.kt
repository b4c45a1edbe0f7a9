/*
 * Checks the local Realm database for an exhibitor with a given id.
 */
package exhibitor

import app.event.Exhibitor
import io.realm.Realm

object ExhibitorUtils {

    /**
     * True when the partner id names a stored exhibitor, whose details screen can then be opened.
     */
    fun isExhibitor(partnerId: Int?): Boolean {
        if (partnerId == null) return false
        // use closes the default instance it opened, even when the query throws.
        return Realm.getDefaultInstance().use {
            it.where(Exhibitor::class.java).equalTo("id", partnerId).findFirst() != null
        }
    }
}
