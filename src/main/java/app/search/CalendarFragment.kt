/*
 * Shows sessions, passed in by id, as timed events on a CalendarView with one column header per
 * marker name, and opens a session's details when its event is tapped. newInstance stores only the
 * ids; onViewCreated reads them back through the app repository and hands the sessions to
 * setSessions, which sets the hour range, turns each session into an event and derives the
 * headers. The binding is assigned in onCreateView, so setSessions and toCalendarEvent work only
 * once the view exists. A sync-status observer later recolours the headers and today background
 * from the synced data.
 */
package app.search

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.ProgramCalendarPageBinding
import app.contacts.DateUtils
import app.contacts.DateUtils.DatePattern
import app.contacts.Navigator
import app.event.MapMarker
import app.event.Session2
import app.sync.SyncStatus
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import com.drareren.fenvebex.jni2023.activities.ProgramActivity
import com.drareren.fenvebex.jni2023.ui.widgets.CalendarView

class CalendarFragment : Fragment() {

    private lateinit var binding: ProgramCalendarPageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProgramCalendarPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {

        /**
         * The ids go under the simple class name of Session2, the key onViewCreated reads back; a
         * null list leaves the bundle empty, so no events are shown.
         */
        fun newInstance(sessions: List<Session2>?): CalendarFragment {
            return CalendarFragment().apply {
                arguments = Bundle().apply {
                    if (sessions != null) {
                        putStringArray(
                            Session2::class.java.simpleName,
                            sessions.map {
                                it.idValue
                            }.toTypedArray()
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns null, leaving the session off the calendar, when the id, the marker or either parsed
     * date-time is null; start and finish each join the session date with a time and parse it with
     * the YYYY_MM_DD_kk_mm pattern.
     */
    private fun toCalendarEvent(session: Session2): CalendarView.Event? {
        val id = session.idValue
        val start = DateUtils.parseDateTime(
            "${session.dateValue} ${session.startValue}",
            DatePattern.YYYY_MM_DD_kk_mm
        )
        val finish = DateUtils.parseDateTime(
            "${session.dateValue} ${session.finishValue}",
            DatePattern.YYYY_MM_DD_kk_mm
        )
        val resource = session.markerValue

        // For start "09:00" and finish "10:30" this gives "09h00 - 10h30".
        val title = String.format("%s - %s", session.startValue, session.finishValue).replace (
            ":","h"
        )

        Log.i("createSessionEvent", session.foregroundColorValue.toString())

        // Null or blank colour strings fall back to the view's today background and event text
        // colours; non-empty ones go through Color.parseColor, which throws on strings it can't
        // parse. The session is kept as the event data that the click listener reads.
        return if (id != null && start != null && finish != null && resource != null) CalendarView.Event(
            id,
            start,
            finish,
            title,
            "\n\n" + session.titleValue,
            resource,
            session.backgroundColorValue?.takeIf {
                it.isNotEmpty()
            }?.let {
                Color.parseColor(it)
            } ?: binding.calendarView.todayBackgroundColor,
            session.foregroundColorValue?.takeIf {
                it.isNotEmpty()
            }?.let {
                Color.parseColor(it)
            } ?: binding.calendarView.eventTextColor,
            session
        ) else null
    }

    /**
     * Sessions accepted by isEarlyTime are added before those accepted by isLateTime, so one
     * passing both appears twice and one passing neither is omitted; sessions that can't become
     * events are dropped.
     */
    private fun buildCalendarEvents(sessions: List<Session2>?): List<CalendarView.Event> {
        val calendarEvents = mutableListOf<CalendarView.Event>()
        sessions?.filter {
            DateUtils.isEarlyTime(it.startValue, DatePattern.kk_mm)
        }?.map { toCalendarEvent(it) }?.filterNotNull()?.let {
            calendarEvents.addAll(it)
        }
        sessions?.filter {
            DateUtils.isLateTime(it.startValue, DatePattern.kk_mm)
        }?.map { toCalendarEvent(it) }?.filterNotNull()?.let {
            calendarEvents.addAll(it)
        }
        return calendarEvents
    }

    /**
     * The range runs from the earliest start to the latest finish in minutes of the day, e.g.
     * sessions 09:00–10:00 and 14:00–16:30 give 540 and 990. Every start and finish must parse
     * with HH_MM, and a non-null list must hold at least one session; a null list leaves the range
     * as it was.
     */
    private fun updateTimeRange(sessions: List<Session2>?) {
        sessions?.let { sessions ->
            val start: Int? = sessions.minByOrNull {
                DateUtils.parseTime(it.startValue, DatePattern.HH_MM)!!.minutesOfDay()
            }?.let {
                DateUtils.parseTime(it.startValue, DatePattern.HH_MM)?.minutesOfDay()
            }
            val end = sessions.maxByOrNull {
                DateUtils.parseTime(it.finishValue, DatePattern.HH_MM)!!.minutesOfDay()
            }?.let {
                DateUtils.parseTime(it.finishValue, DatePattern.HH_MM)?.minutesOfDay()
            }
            binding.calendarView.setHourRange(start!!, end!!)
        }
    }

    class SessionOrderComparator : Comparator<Session2> {
        override fun compare(p0: Session2, p1: Session2): Int {
            return compareValues(
                "roomObject.order",
                "roomObject.order"
            )
        }
    }

    fun setSessions(sessions: List<Session2>?) {
        sessions?.sortedWith(SessionOrderComparator())
        updateTimeRange(sessions)
        buildCalendarEvents(sessions).let { calendarEvents ->
            binding.calendarView.setEvents(calendarEvents)
            // Headers are the events' marker names, ordered by marker order then name, with null
            // names removed and each name kept once.
            binding.calendarView.setHeaders(
                calendarEvents
                    .map {
                        it.marker
                    }
                    .sortedWith(
                        compareBy<MapMarker>(MapMarker::getOrderValue, MapMarker::getNameValue))
                    .mapNotNull(MapMarker::getNameValue)
                    .distinct()
            )
        }
        binding.calendarView.scrollTo(0, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast relies on toCalendarEvent storing the Session2 as each event's data.
        binding.calendarView.setEventClickListener {
            Navigator.openProgramDetails(
                view.context,
                (it.data as Session2).idValue
            )
        }

        val app = requireContext().applicationContext as K4App
        val repository = app.provideRepository()
        setSessions(
            arguments?.getStringArray(Session2::class.java.simpleName)
                ?.let {
                    repository.getSessionsByIds(it)
                }
        )

        (activity as ProgramActivity).viewModel.syncStatus.observe(viewLifecycleOwner) {
            when (it) {
                is SyncStatus.Idle -> Unit
                SyncStatus.Loading -> Unit
                is SyncStatus.Success -> {
                    // Success without data leaves the colours as they are; otherwise the top
                    // background colour, or the colorPrimary resource read as a string when it is
                    // null, is parsed and applied to both header bands and the today background.
                    // Events already built keep the today colour they resolved earlier.
                    if (it.data == null)
                        return@observe
                    it.data.let {
                        Color.parseColor(
                            it.topBackgroundColorValue
                                ?: getString(R.color.colorPrimary)
                        )
                    }.also {
                        binding.calendarView.setHeaderColBackgroundColor(it)
                        binding.calendarView.setHeaderRowBackgroundColor(it)
                        binding.calendarView.setTodayBackgroundColor(it)
                    }
                }

                else -> {

                }
            }
        }
    }
}
