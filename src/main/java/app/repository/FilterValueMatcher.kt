/*
 * Builds a predicate that accepts a filter whose type field equals value; a null type never
 * matches.
 */
package app.repository

import com.drareren.fenvebex.jni2023.ui.widgets.SearchView

private typealias FilterValueMatcher = (SearchView.Filter) -> Boolean

internal fun FilterValueMatcher(value: String): FilterValueMatcher = { filter ->
    filter.type?.field == value
}
