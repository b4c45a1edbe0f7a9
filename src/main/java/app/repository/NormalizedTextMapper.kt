/*
 * Maps a filter to its name passed through stripAccents, or to null when the name is null.
 */
package app.repository

import app.contacts.StripAccentsKt.stripAccents
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView

private typealias NormalizedTextMapperType = (SearchView.Filter) -> String?

internal val NormalizedTextMapper: NormalizedTextMapperType = { filter ->
    filter.name?.let { stripAccents(it) }
}
