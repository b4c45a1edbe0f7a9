/*
 * Shows two sections of sessions: those running now and those starting later today. onCreateView
 * inflates the layout and stores the binding that every later step reads. onViewCreated then
 * attaches the two adapters, the pull-to-refresh listener and the expand indicators, and requests
 * a first load. Each list delivered to onSessionsLoaded is filtered twice against the current
 * clock. Each section then either expands and shows its rows, or hides its list and shows its
 * hint. A change on the meetings live data only rebinds the rows already shown and does not filter
 * again.
 */
package app.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.BaseFragment;
import app.binding.ProgramMomentBinding;
import app.contacts.DateUtils;
import app.contacts.ViewUtils;
import app.decoration.DividerItemDecoration;
import app.directory.SessionAdapter;
import app.event.Session2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.joda.time.DateTime;

public final class EventsFragment extends BaseFragment {
    /**
     * Assigned in onCreateView. Each read goes through a null check that throws
     * UninitializedPropertyAccessException, so the show methods and onViewCreated must not run
     * before the view is inflated.
     */
    private ProgramMomentBinding binding;
    /**
     * Without a callback a tap on a row does nothing.
     * Both adapters are created with the fragment and reattached to each new view.
     */
    private final SessionAdapter currentAdapter = new SessionAdapter();
    /**
     * Fed only by showUpcomingEvents, while currentAdapter is fed only by showCurrentEvents.
     */
    private final SessionAdapter upcomingAdapter = new SessionAdapter();

    // Shows the sessions that have started and not yet finished
    private final void showCurrentEvents(List<? extends Session2> entities) {
        // The filtered list is built first, the section's views are switched next, and the result
        // is submitted to this adapter last.
        ListAdapter adapter = this.currentAdapter;
        ProgramMomentBinding hintBinding = null;
        ArrayList<Session2> items;
        // A null input leaves items null, which takes the empty branch below and submits null, so
        // the list is cleared.
        if (entities != null) {
            items = new ArrayList<>();
            Iterator<? extends Session2> iterator = entities.iterator();
            while (iterator.hasNext()) {
                Session2 session = iterator.next();
                DateUtils dateUtils = DateUtils.INSTANCE;
                // The date value and start value are joined with one space and parsed with the
                // YYYY_MM_DD_kk_mm pattern. A start that does not parse counts as not running.
                String start = session.getDateValue() + " " + session.getStartValue();
                DateUtils.DatePattern format = DateUtils.DatePattern.YYYY_MM_DD_kk_mm;
                DateTime startTime = dateUtils.parse(start, format);
                boolean running;
                // A session runs when its start is strictly before now and its finish, parsed on
                // the same date value, is strictly after now; the finish is parsed only once the
                // start has passed. For example, with a 09:00 start and a 10:00 finish, the
                // session is kept at 09:30 and dropped at exactly 10:00. A finish earlier in the
                // day than the start lies before now whenever the start does, so such a session is
                // never kept.
                if (startTime != null && startTime.isBeforeNow()) {
                    DateTime finishTime = dateUtils.parse(session.getDateValue() + " " + session.getFinishValue(), format);
                    running = finishTime != null && finishTime.isAfterNow();
                } else {
                    running = false;
                }
                if (running) {
                    items.add(session);
                }
            }
        } else {
            items = null;
        }
        // A non-empty result expands the section, shows the list and hides the hint. A null or
        // empty result hides the list and shows the hint, and leaves the expandable layout as it
        // was.
        if (items != null && !items.isEmpty()) {
            ProgramMomentBinding binding = this.binding;
            if (binding == null) {
                // The throw always leaves the method, so the null assignment after it never runs.
                // The same pattern guards every binding read in this file.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            // Called on each non-empty delivery, so a section the user collapsed opens again when
            // sessions arrive.
            binding.expandableLayoutCurrentEvents.expand();
            ProgramMomentBinding listBinding = this.binding;
            if (listBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                listBinding = null;
            }
            RecyclerView recyclerView = listBinding.recyclerViewCurrentEvents;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerViewCurrentEvents");
            ViewUtils.setVisible(recyclerView, true);
            ProgramMomentBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                hintBinding = currentBinding;
            }
            TextView errorHint = hintBinding.textViewCurrentEventsErrorHint;
            Intrinsics.checkNotNullExpressionValue(errorHint, "binding.textViewCurrentEventsErrorHint");
            ViewUtils.setVisible(errorHint, false);
        } else {
            ProgramMomentBinding binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            RecyclerView recyclerView = binding.recyclerViewCurrentEvents;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerViewCurrentEvents");
            ViewUtils.setVisible(recyclerView, false);
            ProgramMomentBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                hintBinding = currentBinding;
            }
            TextView errorHint = hintBinding.textViewCurrentEventsErrorHint;
            Intrinsics.checkNotNullExpressionValue(errorHint, "binding.textViewCurrentEventsErrorHint");
            ViewUtils.setVisible(errorHint, true);
        }
        // Submitted in both branches, so an empty or null result also clears rows left from the
        // previous delivery.
        adapter.submitList(items);
    }

    // Shows the sessions that start later today
    private final void showUpcomingEvents(List<? extends Session2> entities) {
        // Same flow as showCurrentEvents, but with the upcoming adapter, list, hint and expandable
        // layout.
        ListAdapter adapter = this.upcomingAdapter;
        ProgramMomentBinding hintBinding = null;
        ArrayList<Session2> items;
        if (entities != null) {
            items = new ArrayList<>();
            Iterator<? extends Session2> iterator = entities.iterator();
            while (iterator.hasNext()) {
                Session2 session = iterator.next();
                // Only the start is parsed; the finish plays no part in this filter.
                DateTime startTime = DateUtils.INSTANCE.parse(session.getDateValue() + " " + session.getStartValue(), DateUtils.DatePattern.YYYY_MM_DD_kk_mm);
                // A session is kept only if its start parses and passes all three checks.
                // DateTime.now() is called afresh for each comparison.
                if (startTime != null && startTime.isAfterNow() && startTime.getYear() == DateTime.now().getYear() && startTime.getDayOfYear() == DateTime.now().getDayOfYear()) {
                    // For example, at 14:00 a session today at 16:00 is kept, one today at 13:00
                    // fails isAfterNow, and one tomorrow at 09:00 fails the day-of-year check. The
                    // year check keeps out a session on the same day of a later year.
                    items.add(session);
                }
            }
        } else {
            items = null;
        }
        // Same switch as in showCurrentEvents: rows and expansion for a non-empty result, the hint
        // for a null or empty one.
        if (items != null && !items.isEmpty()) {
            ProgramMomentBinding binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            binding.expandableLayoutUpcomingEvents.expand();
            ProgramMomentBinding listBinding = this.binding;
            if (listBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                listBinding = null;
            }
            RecyclerView recyclerView = listBinding.recyclerViewUpcomingEvents;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerViewUpcomingEvents");
            ViewUtils.setVisible(recyclerView, true);
            ProgramMomentBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                hintBinding = currentBinding;
            }
            TextView errorHint = hintBinding.textViewUpcomingEventsErrorHint;
            Intrinsics.checkNotNullExpressionValue(errorHint, "binding.textViewUpcomingEventsErrorHint");
            ViewUtils.setVisible(errorHint, false);
        } else {
            ProgramMomentBinding binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            RecyclerView recyclerView = binding.recyclerViewUpcomingEvents;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerViewUpcomingEvents");
            ViewUtils.setVisible(recyclerView, false);
            ProgramMomentBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                hintBinding = currentBinding;
            }
            TextView errorHint = hintBinding.textViewUpcomingEventsErrorHint;
            Intrinsics.checkNotNullExpressionValue(errorHint, "binding.textViewUpcomingEventsErrorHint");
            ViewUtils.setVisible(errorHint, true);
        }
        // Null or empty input clears the rows here too.
        adapter.submitList(items);
    }

    @Override
    public void onSessionsLoaded(List<? extends Session2> source) {
        // Current sessions are filtered before upcoming ones from the same list, and now only
        // moves forward between the calls, so no session lands in both. A session kept as current
        // has its start before now, so its start cannot then be after now.
        showCurrentEvents(source);
        showUpcomingEvents(source);
        // a pull-to-refresh ends with the sessions it delivered
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // When the meetings data changes, both adapters rebind the rows they already hold. Nothing
        // is filtered or submitted again, so which sessions show changes only with the next
        // delivery to onSessionsLoaded.
        getViewModel().getMeetingsLiveData().setOnChangeListener(new Function0() {
            public final void refresh() {
                currentAdapter.notifyDataSetChanged();
                upcomingAdapter.notifyDataSetChanged();
            }

            @Override
            public Object invoke() {
                refresh();
                return Unit.INSTANCE;
            }
        });
        ProgramMomentBinding binding = this.binding;
        ProgramMomentBinding lastBinding = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.recyclerViewCurrentEvents.setAdapter(currentAdapter);
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        ProgramMomentBinding upcomingBinding = this.binding;
        if (upcomingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            upcomingBinding = null;
        }
        RecyclerView upcomingList = upcomingBinding.recyclerViewUpcomingEvents;
        Intrinsics.checkNotNullExpressionValue(upcomingList, "binding.recyclerViewUpcomingEvents");
        viewUtils.addItemDecorationOnce(upcomingList, new DividerItemDecoration(null, null));
        ProgramMomentBinding adapterBinding = this.binding;
        if (adapterBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            adapterBinding = null;
        }
        adapterBinding.recyclerViewUpcomingEvents.setAdapter(upcomingAdapter);
        ProgramMomentBinding decorationBinding = this.binding;
        if (decorationBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            decorationBinding = null;
        }
        RecyclerView upcomingRecycler = decorationBinding.recyclerViewUpcomingEvents;
        Intrinsics.checkNotNullExpressionValue(upcomingRecycler, "binding.recyclerViewUpcomingEvents");
        viewUtils.addItemDecorationOnce(upcomingRecycler, new DividerItemDecoration(null, null));
        ProgramMomentBinding refreshBinding = this.binding;
        if (refreshBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            refreshBinding = null;
        }
        // Pull-to-refresh and the first load below both go through loadSessions. The adapters and
        // the refresh listener are in place before that first request.
        refreshBinding.swipeRefresh.setOnRefreshListener(() -> loadSessions());
        loadSessions();
        ProgramMomentBinding currentIndicatorBinding = this.binding;
        if (currentIndicatorBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentIndicatorBinding = null;
        }
        ImageView currentIndicator = currentIndicatorBinding.imageViewCurrentEventsExpandIndicator;
        Intrinsics.checkNotNullExpressionValue(currentIndicator, "binding.imageViewCurrentEventsExpandIndicator");
        ProgramMomentBinding currentExpandableBinding = this.binding;
        if (currentExpandableBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentExpandableBinding = null;
        }
        ExpandableLayout currentExpandable = currentExpandableBinding.expandableLayoutCurrentEvents;
        Intrinsics.checkNotNullExpressionValue(currentExpandable, "binding.expandableLayoutCurrentEvents");
        // Ties the current section's indicator image to its expandable layout; the next call does
        // the same for the upcoming section.
        viewUtils.bindExpansionIndicator(currentIndicator, currentExpandable);
        ProgramMomentBinding upcomingIndicatorBinding = this.binding;
        if (upcomingIndicatorBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            upcomingIndicatorBinding = null;
        }
        ImageView upcomingIndicator = upcomingIndicatorBinding.imageViewUpcomingEventsExpandIndicator;
        Intrinsics.checkNotNullExpressionValue(upcomingIndicator, "binding.imageViewUpcomingEventsExpandIndicator");
        ProgramMomentBinding upcomingExpandableBinding = this.binding;
        if (upcomingExpandableBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            upcomingExpandableBinding = null;
        }
        ExpandableLayout upcomingExpandable = upcomingExpandableBinding.expandableLayoutUpcomingEvents;
        Intrinsics.checkNotNullExpressionValue(upcomingExpandable, "binding.expandableLayoutUpcomingEvents");
        viewUtils.bindExpansionIndicator(upcomingIndicator, upcomingExpandable);
        ProgramMomentBinding scrollBinding = this.binding;
        if (scrollBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            scrollBinding = null;
        }
        // Nested scrolling is turned off on both lists, so neither takes part in nested scrolling
        // with an enclosing view.
        ViewCompat.setNestedScrollingEnabled(scrollBinding.recyclerViewCurrentEvents, false);
        ProgramMomentBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lastBinding = currentBinding;
        }
        ViewCompat.setNestedScrollingEnabled(lastBinding.recyclerViewUpcomingEvents, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false, and the root is returned for the fragment to attach.
        // The binding is stored first so the later lifecycle steps can read it.
        ProgramMomentBinding binding = ProgramMomentBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        this.binding = binding;
        // The binding was just checked to be non-null, so this throw cannot fire.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        return binding.getRoot();
    }
}
