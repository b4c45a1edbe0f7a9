/*
 * Searches Session2 records from a frozen default Realm in two stages. Free text keeps sessions
 * whose id came from the speaker lookups or that pass checkTextFilters. Then checkSessionFilters
 * narrows the result when types and filters are both given. A stage is skipped when its inputs are
 * empty.
 */
package app.repository

import app.contacts.StripAccentsKt.stripAccents
import app.event.Session2
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView
import io.realm.Realm

suspend fun K4Repository.searchSessionsSuspend(
    query: String?,
    types: Array<out String> = emptyArray(),
    filters: MutableList<SearchView.Filter>? = null,
    repository: K4Repository = this
): List<Session2> {
    val text = query
    val allSessions: List<Session2> =
        Realm.getDefaultInstance().freeze().where(Session2::class.java).findAll()
    // The ArrayList copy is what comes back when there is no text and no filtering.
    val initial: List<Session2> = ArrayList(allSessions)
    var result = initial

    if (!text.isNullOrEmpty()) {
        // Collects session ids from both speaker lookups, so a session can match through its
        // speakers alone.
        val matched = mutableListOf<String>()

        val faculties = repository.findSessionsOfSpeakers(text)
        for (faculty in faculties) {
            matched.add(faculty.sessionId ?: "")
        }

        val rawList = repository.searchSpeakersByName(text)
        val rawIds = rawList.map { faculty ->
            faculty.sessionList?.map { it.sessionId ?: "null" } ?: emptyList()
        }
        matched += rawIds.flatten()

        val resultMut = mutableListOf<Session2>()
        for (session in allSessions) {
            val normalizedText = stripAccents(text)
            val matches = repository.checkTextFilters(
                normalizedText,
                session,
                types.toList()
            )
            if (session.idValue in matched || matches) {
                resultMut.add(session)
            }
        }
        result = resultMut
    }

    // For example, empty types with a non-empty filters list returns the text-stage result
    // unchanged.
    if (types.isNotEmpty() && !filters.isNullOrEmpty()) {
        val filtered = mutableListOf<Session2>()
        for (session in result) {
            if (repository.checkSessionFilters(session, types.toList(), filters)) {
                filtered.add(session)
            }
        }
        result = filtered
    }

    return result
}
