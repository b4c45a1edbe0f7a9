/*
 * Base for the programme screen's pages. Each page reads the shared ProgramViewModel through its
 * host activity and subscribes to the meetings LiveData via loadSessions. It then receives the
 * list in its onSessionsLoaded override and can group it into days with toDateSessions.
 */
package app.base.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import app.event.Session2;
import app.program.ProgramViewModel;
import app.search.DateSession;

import com.drareren.fenvebex.jni2023.activities.ProgramActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A page of the programme screen. It shares ProgramActivity's view model and gets the programme's
 * sessions in onSessionsLoaded.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void onSessionsLoaded(List<? extends Session2> sessions);

    /**
     * Throws ClassCastException if the host is any activity other than ProgramActivity, and
     * IllegalStateException from requireActivity when the fragment is not attached.
     */
    public final ProgramViewModel getViewModel() {
        return ((ProgramActivity) requireActivity()).getViewModel();
    }

    /**
     * Hands the sessions to onSessionsLoaded now, if they are there, and again on each change
     * while the view lives. A second call starts over, so the sessions are delivered again.
     */
    public final void loadSessions() {
        LiveData<? extends List<? extends Session2>> meetings = getViewModel().getMeetingsLiveData();
        // Removing first keeps one observer per view lifecycle. Without it, each call would add
        // another and onSessionsLoaded would run once per call on every change.
        // getViewLifecycleOwner must be called while the fragment's view exists.
        meetings.removeObservers(getViewLifecycleOwner());
        meetings.observe(getViewLifecycleOwner(), this::onSessionsLoaded);
    }

    /**
     * Groups the sessions by date, in date order; a session without a date is left out.
     */
    public final List<DateSession> toDateSessions(List<? extends Session2> sessions) {
        // Keys compare as strings, so days come out in text order: "9" sorts after "10". Calendar
        // order holds only for fixed-width date values. A null list yields an empty result, and
        // sessions within a day keep their input order.
        TreeMap<String, List<Session2>> days = new TreeMap<>();
        if (sessions != null) {
            for (Session2 session : sessions) {
                if (session.getDateValue() != null) {
                    days.computeIfAbsent(session.getDateValue(), date -> new ArrayList<>()).add(session);
                }
            }
        }
        List<DateSession> dateSessions = new ArrayList<>();
        for (Map.Entry<String, List<Session2>> day : days.entrySet()) {
            dateSessions.add(new DateSession(day.getKey(), day.getValue()));
        }
        return dateSessions;
    }
}
