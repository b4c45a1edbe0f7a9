/*
 * Searches the loaded programme in memory. searchSessions picks the fields to look at, then keeps
 * a session only when matchesText and matchesFilters both accept it; an absent or empty criterion
 * counts as passed. Both checks read session values through sessionValues, so a field name unknown
 * there is never matched. Nothing is cached, and each call walks the whole list.
 */
@file:JvmName("SessionRepository")

package app.repository

import app.contacts.StripAccentsKt.stripAccents
import app.event.Session2
import app.program.MeetingsLiveData
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView

/** The session fields that the programme's filters name. */
internal val sessionFilterFields = arrayOf("labelCategorySession", "labelTypeSession", "labelThemeSession", "room", "tag")

/**
 * Each single field gives one value, and "tag" gives one value per tag. A session with no tag list
 * gives an empty list, which no text or filter can match.
 */
internal fun sessionValues(session: Session2, field: String): List<String?> = when (field) {
    "labelCategorySession" -> listOf(session.categorySessionLabelValue)
    "labelTypeSession" -> listOf(session.typeSessionLabelValue)
    "labelThemeSession" -> listOf(session.themeSessionLabelValue)
    "room" -> listOf(session.roomValue)
    "tag" -> session.tagsValue?.map { it.labelValue } ?: emptyList()
    else -> emptyList()
}

/** The title, summary or room, or a value of one of the fields, contains the text, accents and case aside. */
internal fun matchesText(text: String, session: Session2, types: List<String>): Boolean {
    // The pattern is stripped once, not once per value; each value is stripped in turn below.
    val pattern = stripAccents(text)
    return (listOf(session.titleValue, session.summaryValue, session.roomValue) + types.flatMap { sessionValues(session, it) })
        .any { it != null && stripAccents(it).contains(pattern, true) }
}

/** Filters of one field join with OR (a value of the session is among their names), the fields with AND. */
internal fun matchesFilters(session: Session2, types: List<String>, filters: List<SearchView.Filter>): Boolean =
    types.all { type ->
        val names = filters.filter(FilterValueMatcher(type)).mapNotNull(NormalizedTextMapper)
        // A field with no selected filter passes, so only the chosen fields narrow the result.
        names.isEmpty() || sessionValues(session, type).any { it != null && stripAccents(it) in names }
    }

/**
 * The sessions of the programme that match the text and the filters; types are the session fields
 * the filters and the text look at, all of them by default.
 */
fun searchSessions(
    meetings: MeetingsLiveData,
    types: Array<String>? = null,
    text: String?,
    filters: List<SearchView.Filter>?
): List<Session2> {
    val fields = (types ?: sessionFilterFields).toList()
    return (meetings.value ?: emptyList()).filter { session ->
        (text.isNullOrEmpty() || matchesText(text, session, fields))
                && (filters.isNullOrEmpty() || matchesFilters(session, fields, filters))
    }
}
