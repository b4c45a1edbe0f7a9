/*
 * Callbacks for a search bar: a submitted query, and the bar expanding or collapsing.
 */
package com.drareren.fenvebex.jni2023.ui.widgets

/**
 * Events of the plain search bar (com.fenvebex.key4eventslibs.widgets.search.SearchView).
 */
interface SearchListener {
    fun onSearch(query: String)

    fun onExpand()

    fun onCollapse()
}
