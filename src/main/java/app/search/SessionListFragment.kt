/*
 * Lists sessions, passed in by id, in a RecyclerView through a SessionAdapter and opens a
 * session's details when an item is tapped. newInstance stores the ids; onViewCreated creates and
 * attaches the adapter and a divider, then loads the sessions from the app repository and passes
 * them to showSessions. The adapter is assigned only in onViewCreated, so showSessions and
 * notifyAdapterChanged must not run before it.
 */
package app.search

import adapters.SessionAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.PageProgramBinding
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.decoration.DividerItemDecoration
import app.event.Session2
import com.drareren.fenvebex.jni2023.K4App
import io.realm.OrderedCollectionChangeSet

class SessionListFragment : Fragment() {

    private lateinit var binding: PageProgramBinding

    private lateinit var adapter: SessionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PageProgramBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {

        /**
         * Ids go under the simple class name of Session2, the key onViewCreated reads back; a null
         * list leaves the arguments empty and nothing is shown.
         */
        fun newInstance(sessions: List<Session2>?): SessionListFragment {
            return SessionListFragment().apply {
                arguments = Bundle().apply {
                    if (sessions != null) {
                        putStringArray(
                            Session2::class.java.simpleName,
                            sessions.map(Session2::getIdValue).toTypedArray()
                        )
                    }
                }
            }
        }
    }

    /**
     * Passed with each sorted list so the adapter receives a change set whose state is INITIAL.
     */
    class InitialStateHolder : RangelessChangeSet() {
        override fun getState(): OrderedCollectionChangeSet.State {
            return OrderedCollectionChangeSet.State.INITIAL
        }
    }

    fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    fun showSessions(sessions: List<Session2>?) {
        // Sorts by date, start, session order, marker order, finish, marker name and title, each
        // key deciding only when all earlier ones tie; compareBy places null keys before non-null
        // ones. A null list leaves the adapter unchanged.
        sessions
            ?.sortedWith(
                compareBy(
                    Session2::getDateValue,
                    Session2::getStartValue,
                    Session2::getOrderValue,
                    { it.markerValue?.orderValue },
                    Session2::getFinishValue,
                    { it.markerValue?.nameValue },
                    Session2::getTitleValue
                )
            )
            ?.apply {
                adapter.applyChangeSet(this, InitialStateHolder())
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = SessionAdapter {
            Navigator.openProgramDetails(
                requireContext(),
                it.idValue
            )
        }
        binding.listRecyclerView.adapter = adapter

        ViewUtils.addItemDecorationOnce(
            binding.listRecyclerView, DividerItemDecoration()
        )

        val app = requireContext().applicationContext as K4App
        val repository = app.provideRepository()
        showSessions(
            arguments?.getStringArray(Session2::class.java.simpleName)
                ?.let { repository.getSessionsByIds(it) }
        )
    }
}
