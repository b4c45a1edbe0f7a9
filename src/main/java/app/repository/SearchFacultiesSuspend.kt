/*
 * Finds Speaker records in a frozen default Realm and narrows them by role. With query text, it
 * also keeps only those whose stripped first or last name contains the text, ignoring case.
 * Without text, the role-filtered results come back unsorted.
 */
package app.repository

import app.contacts.StripAccentsKt.stripAccents
import app.event.Speaker
import io.realm.Realm
import io.realm.Sort

suspend fun K4Repository.searchFacultiesSuspend(query: String?, role: K4Repository.Role): List<Speaker> {
    val text = query
    // This local shadows the query parameter, so text keeps the original search string.
    var query =
        Realm.getDefaultInstance().freeze().where(Speaker::class.java)

    // Chairman and Speaker filter on the quality of linked records; any other role keeps every
    // speaker.
    query = when (role) {
        K4Repository.Role.Chairman ->
            query.equalTo("sessions.quality", "Chair")

        K4Repository.Role.Speaker ->
            query.equalTo("interventions.quality", "Speaker")

        else -> query
    }

    return if (text.isNullOrEmpty()) {
        query.findAll()
    } else {
        val allFaculties = query
            .sort(
                arrayOf("lastName", "firstName"),
                arrayOf(Sort.ASCENDING, Sort.ASCENDING)
            )
            .findAll()

        allFaculties.filter {
            // Null names become empty strings, so a query "ann" can still match on the last name
            // alone.
            val firstName = stripAccents(it.firstnameText ?: "")
            val lastName = stripAccents(it.lastnameText ?: "")
            val pattern = stripAccents(text)
            firstName.contains(pattern, true) || lastName.contains(pattern, true)
        }
    }
}
