package app.repository

import com.drareren.fenvebex.jni2023.ui.widgets.SearchView

private typealias FilterValueMatcher1 = (SearchView.Filter) -> Boolean

/**
 * Matches filters whose type field equals value; a filter without a type never matches.
 */
internal fun FilterValueMatcher1(value: String): FilterValueMatcher1 = { filter ->
    filter.type?.field == value
}
