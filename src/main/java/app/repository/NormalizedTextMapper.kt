package app.repository

import app.contacts.StripAccentsKt.stripAccents
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView

/**
 * Yields the filter name without accents, or null when the filter has no name.
 */
private typealias NormalizedTextMapper = (SearchView.Filter) -> String?

internal val NormalizedTextMapper: NormalizedTextMapper = { filter ->
    filter.name?.let { stripAccents(it) }
}
