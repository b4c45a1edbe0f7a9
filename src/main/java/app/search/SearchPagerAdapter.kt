/*
 * Builds the search results pager. Each section's page is made with the keyword the adapter holds,
 * and the sections are fixed at construction.
 */
package app.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.paging.ListPagerAdapter

/**
 * The search results: one page per section for the same keyword.
 */
class SearchPagerAdapter(private val keyword: String, fm: FragmentManager) : ListPagerAdapter<EventSection>(fm) {

    init {
        items = EventSection.values().toList()
    }

    override fun getItem(position: Int): Fragment = SearchResultsFragment.newInstance(items[position], keyword)

    override fun getPageTitle(position: Int): CharSequence = items[position].name
}
