/*
 * Shows the favourited items of one event section in a list, picking the section from the argument
 * that newInstance stores. setupViews opens a Realm, then for that section builds an adapter and
 * starts an async query for records whose favorite field is true. Each change set from the query
 * is forwarded to the adapter, and tapping an item opens its details screen through Navigator. The
 * Realm is opened in setupViews and closed in onDestroyView, so the queries and adapters belong to
 * one view lifetime.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import app.base.ui.BaseBindingFragment
import app.binding.FragmentListBinding
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.decoration.DividerItemDecoration
import app.event.Exhibitor
import app.event.Presentation
import app.event.Session2
import app.event.Speaker
import adapters.AbstractAdapter
import adapters.ExhibitorAdapter
import adapters.IndexedAdapter
import adapters.RealmListAdapter
import adapters.SessionAdapter
import io.realm.Realm
import io.realm.OrderedRealmCollectionChangeListener

class PagerListFragment : BaseBindingFragment<FragmentListBinding>(
    FragmentBindingInflater
) {

    /**
     * Assigned in setupViews and closed in onDestroyView; reading it before setupViews runs
     * throws, because it is lateinit.
     */
    private lateinit var realm: Realm

    override fun setupViews(view: View) {
        realm = Realm.getDefaultInstance()
        // The value is the Serializable that newInstance put under ARG_PAGE_TYPE; without it the
        // cast to a non-null EventSection fails.
        val pageType = arguments?.get(ARG_PAGE_TYPE) as EventSection
        // The when covers every EventSection value, and each branch yields the adapter that the
        // recycler view receives below.
        val adapter: RealmListAdapter<*, *> = when (pageType) {
            EventSection.PROGRAMME -> {
                val favoriteSessionsAdapter = SessionAdapter { session ->
                    Navigator.openProgramDetails(requireContext(), session.idValue)
                }

                // findAllAsync returns at once and runs the query in the background, so the
                // results are filled in later.
                val queryResults = realm.where(Session2::class.java).equalTo(
                    "favorite",
                    true
                ).findAllAsync()

                // The adapter has no rows until this listener fires with the first query result;
                // later favourite toggles arrive as change sets.
                queryResults.addChangeListener(
                    OrderedRealmCollectionChangeListener { sessions, changeSet ->
                        favoriteSessionsAdapter.applyChangeSet(sessions, changeSet)
                    }
                )
                favoriteSessionsAdapter
            }
            EventSection.INTERVENANTS -> {
                // Faculty details are opened by numberText rather than by an id field.
                val favoriteFacultiesAdapter = IndexedAdapter { faculty ->
                    Navigator.openFacultyDetails(requireContext(), faculty.numberText)
                }

                val queryResults = realm.where(Speaker::class.java).equalTo(
                    "favorite",
                    true
                ).findAllAsync()

                queryResults.addChangeListener(
                    OrderedRealmCollectionChangeListener { faculties, changeSet ->
                        favoriteFacultiesAdapter.applyChangeSet(faculties, changeSet)
                    }
                )
                favoriteFacultiesAdapter
            }
            EventSection.PARTENAIRES -> {
                // Exhibitor details take the id as a String, so exhibitorId is converted here.
                val partnersAdapter = ExhibitorAdapter { partner ->
                    Navigator.openExhibitorDetails(
                        requireContext(),
                        partner.exhibitorId.toString()
                    )
                }

                val queryResults = realm.where(Exhibitor::class.java).equalTo(
                    "favorite",
                    true
                ).findAllAsync()

                queryResults.addChangeListener(
                    OrderedRealmCollectionChangeListener { bravano, changeSet ->
                        partnersAdapter.applyChangeSet(bravano, changeSet)
                    }
                )
                partnersAdapter
            }
            EventSection.RÉSUMÉS -> {
                // Unlike the other adapters, this one is also given the fragment's Realm instance.
                val favoriteAbstractsAdapter = AbstractAdapter(realm, { abstract ->
                    Navigator.openAbstractDetails(
                        requireContext(),
                        abstract.id.toString()
                    )
                })
                val queryResults = realm.where(Presentation::class.java).equalTo(
                    "favorite",
                    true
                ).findAllAsync()

                queryResults.addChangeListener(
                    OrderedRealmCollectionChangeListener { abstractList, changeSet ->
                        favoriteAbstractsAdapter.applyChangeSet(abstractList, changeSet)
                    }
                )
                favoriteAbstractsAdapter
            }
        }

        ViewUtils.addItemDecorationOnce(binding.listRecyclerView, DividerItemDecoration())
        binding.listRecyclerView.setAdapter(adapter)

    }

    companion object {

        private const val ARG_PAGE_TYPE = "key-page-type"

        /**
         * Stores the section as a Serializable argument, which setupViews reads back.
         */
        fun newInstance(pageType: EventSection) = PagerListFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_PAGE_TYPE, pageType)
            }
        }
    }

    override fun onDestroyView() {
        // The Realm is closed before super.onDestroyView, which ends the Realm instance opened for
        // this view.
        realm.close()
        super.onDestroyView()
    }

    /**
     * A stateless function object that the base class calls to inflate FragmentListBinding.
     */
    private object FragmentBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentListBinding {
        override fun invoke(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ) = FragmentListBinding.inflate(inflater, parent, attachToParent)
    }
}
