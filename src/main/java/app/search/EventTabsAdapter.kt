/*
 * Builds the agenda pager, giving each section its own favourites list page.
 */
package app.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.paging.ListPagerAdapter

/**
 * The agenda: one page of favourites per section.
 */
class EventTabsAdapter(fm: FragmentManager) : ListPagerAdapter<EventSection>(fm) {

    init {
        // Set once at construction; this adapter changes the list nowhere else.
        items = EventSection.values().toList()
    }

    override fun getItem(position: Int): Fragment = PagerListFragment.newInstance(items[position])

    override fun getPageTitle(position: Int): CharSequence = items[position].name
}
