/*
 * Shows the programme by day. onViewCreated wires a pager and its tabs, then asks BaseFragment for
 * sessions. onSessionsLoaded groups the answer into DateSession days and swaps them into the
 * adapter, which rebuilds every page. The adapter must exist before sessions arrive, since
 * onSessionsLoaded uses it directly.
 */
package app.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.ui.BaseFragment;
import app.binding.ProgramCalendarBinding;
import app.contacts.DateUtils;
import app.event.Session2;
import app.search.CalendarFragment;
import app.search.DateSession;
import app.ui.paging.ListPagerAdapter;

import java.util.List;

/**
 * The programme as calendars: one calendar page per day, with a tab per day.
 */
public final class OverviewFragment extends BaseFragment {
    private ProgramCalendarBinding binding;
    private CalendarPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager attaches the returned root.
        binding = ProgramCalendarBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child manager owns the calendar pages, so they live and die with this fragment.
        adapter = new CalendarPagerAdapter(getChildFragmentManager());
        binding.calendarPager.setAdapter(adapter);
        // The tabs take their labels from getPageTitle and follow the pager's current page.
        binding.tabLayout.setupWithViewPager(binding.calendarPager);
        loadSessions();
    }

    @Override
    public void onSessionsLoaded(List<? extends Session2> sessions) {
        adapter.updateItems(toDateSessions(sessions));
    }

    private static final class CalendarPagerAdapter extends ListPagerAdapter<DateSession> {

        CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CalendarFragment.Companion.newInstance(getItems().get(position).getSessions());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reformats the stored date from the YYYY_MM_DD pattern to dd_MMM for the tab label.
            return DateUtils.formatDate(getItems().get(position).getDate(),
                    DateUtils.DatePattern.YYYY_MM_DD, DateUtils.DatePattern.dd_MMM);
        }

        /**
         * Replaces the whole day list; with POSITION_NONE, every page is then rebuilt.
         */
        void updateItems(List<DateSession> days) {
            setItems(days);
            notifyDataSetChanged();
        }

        // Pages are always made anew, so they never keep the sessions of an earlier load.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
