package app.repository

import app.contacts.StripAccentsKt.stripAccents
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView

/**
 * Yields the filter name without accents, or null when the filter has no name.
 */
private typealias NormalizedTextMapper1Type = (SearchView.Filter) -> String?

internal val NormalizedTextMapper1: NormalizedTextMapper1Type = { filter ->
    filter.name?.let { stripAccents(it) }
}
