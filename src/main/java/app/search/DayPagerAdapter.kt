/*
 * Each call to updateItems or refreshFragments makes the pager drop and rebuild all its day pages.
 */
package app.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.contacts.DateUtils
import app.contacts.DateUtils.DatePattern
import app.ui.paging.ListPagerAdapter

/**
 * One session list page per day, titled with the day.
 */
class DayPagerAdapter(fm: FragmentManager) : ListPagerAdapter<DateSession>(fm) {

    /**
     * A new list fragment receives the day's sessions whenever the pager needs that page.
     */
    override fun getItem(position: Int): Fragment = SessionListFragment.newInstance(items[position].sessions)

    override fun getPageTitle(position: Int): CharSequence? =
        DateUtils.formatDate(items[position].date, DatePattern.YYYY_MM_DD, DatePattern.dd_MMM)

    // Pages are always made anew, so they never keep the sessions of an earlier list.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    fun updateItems(days: List<DateSession>) {
        items = days
        notifyDataSetChanged()
    }

    /**
     * Keeps the same days but, through POSITION_NONE, recreates each page so that it reads its
     * sessions again.
     */
    fun refreshFragments() {
        notifyDataSetChanged()
    }
}
