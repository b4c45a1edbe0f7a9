/*
 * Shows one section of search results in a swipe-to-refresh list. It picks the adapter and the
 * view-model stream from the section stored in the fragment arguments. newInstance writes the
 * section and keyword into a Bundle, and setupViews reads the section back, casts the host
 * activity to reach its view model, and observes the matching LiveData for the view's lifetime.
 * Each delivered list goes to the adapter, ends the refresh spinner and reports its size through
 * the optional count callback. SearchPageItem pairs a section with a result count.
 */
package app.search

import android.os.Bundle
import android.view.View
import app.base.ui.BaseBindingFragment
import app.binding.FragmentListBinding
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.decoration.DividerItemDecoration
import app.directory.SessionAdapter
import app.directory.ExhibitorAdapter
import app.directory.FacultyAdapter
import app.directory.ItemListAdapter
import app.sync.SyncStatus
import com.drareren.fenvebex.jni2023.activities.SearchResultsActivity

/**
 * A simple [Fragment] subclass.
 * Use the [SearchResultsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SearchResultsFragment : BaseBindingFragment<FragmentListBinding>(BindingInflater) {

    /**
     * Receives the number of results every time a list is delivered; when null, counts are not
     * reported.
     */
    private var clickListener: ((Int) -> Unit)? = null

    private val categories = arrayListOf(
        "PARTENAIRE OR",
        "PARTENAIRE ARGENT",
        "PARTENAIRE",
        "STAND TECH",
        "ASSOCIATION",
        ""
    )

    /**
     * Each of the four sections follows the same steps: build an adapter whose row click opens the
     * detail screen, observe one view-model stream, then attach the divider, the adapter and the
     * refresh action.
     */
    override fun setupViews(view: View) {

        // The host must be a SearchResultsActivity, because the view model is taken from that
        // activity; any other host makes this cast throw.
        val activity = requireActivity() as SearchResultsActivity
        val vm = activity.viewModel

        // The section comes from newInstance; if the argument is missing, the null cast to
        // EventSection throws.
        val section = arguments?.get("key-page-type") as EventSection

        // créer l'adapter en fonction du type

        when(section) {
            EventSection.PROGRAMME -> {
                // programme
                val adapter = SessionAdapter {
                    Navigator.openProgramDetails(requireContext(), it.idValue)
                }

                vm.sessions.observe(viewLifecycleOwner) {
                    // Loading and Idle leave the list as it is, and any status other than Success
                    // is also ignored.
                    if(it is SyncStatus.Loading || it == SyncStatus.Idle) {
                        // loading
                    }
                    else if(it is SyncStatus.Success) {
                        adapter.submitList(it.data)
                        binding.swipeRefreshLayout.isRefreshing = false

                        // A null data list counts as zero results.
                        clickListener?.invoke(it.data.orEmpty().size)
                    }
                }

                ViewUtils.addItemDecorationOnce(binding.listRecyclerView, DividerItemDecoration())
                binding.listRecyclerView.adapter = adapter
                // Pull-to-refresh asks the view model to download again; the spinner stops only
                // when a later Success arrives.
                binding.swipeRefreshLayout.setOnRefreshListener { vm.enqueueDownloads(true) }
            }
            EventSection.INTERVENANTS -> {
                // intervenants
                // create adapter
                val adapter = FacultyAdapter{
                    Navigator.openFacultyDetails(requireContext(), it.numberText)
                }


                vm.faculties.observe(viewLifecycleOwner) {
                    if(it is SyncStatus.Loading || it == SyncStatus.Idle) {
                        // loading
                    }
                    else if(it is SyncStatus.Success) {
                        adapter.submitList(it.data)
                        binding.swipeRefreshLayout.isRefreshing = false

                        clickListener?.invoke(it.data.orEmpty().size)
                    }
                }

                ViewUtils.addItemDecorationOnce(binding.listRecyclerView, DividerItemDecoration())
                binding.listRecyclerView.adapter = adapter
                binding.swipeRefreshLayout.setOnRefreshListener { vm.enqueueDownloads(true) }
            }
            EventSection.PARTENAIRES -> {
                // partenaires
                val adapter = ExhibitorAdapter {
                    Navigator.openExhibitorDetails(requireContext(), it.exhibitorIdValue.toString())
                }


                vm.bravano.observe(viewLifecycleOwner) {
                    if(it is SyncStatus.Loading || it == SyncStatus.Idle) {
                        // loading
                    }
                    else if(it is SyncStatus.Success) {
                        adapter.submitList(it.data)
                        binding.swipeRefreshLayout.isRefreshing = false

                        clickListener?.invoke(it.data.orEmpty().size)
                    }
                }

                ViewUtils.addItemDecorationOnce(binding.listRecyclerView, DividerItemDecoration())
                binding.listRecyclerView.adapter = adapter
                binding.swipeRefreshLayout.setOnRefreshListener { vm.enqueueDownloads(true) }
            }
            EventSection.RÉSUMÉS -> {
                // résumés
                // create adapter
                val adapter = ItemListAdapter{
                    Navigator.openAbstractDetails(requireContext(), it.presentation.id.toString())
                }


                // This stream delivers the list directly, with no status wrapper, so every
                // emission updates the adapter.
                vm.results.observe(viewLifecycleOwner) {
                    adapter.submitList(it)
                    binding.swipeRefreshLayout.isRefreshing = false
                    // A null emission is reported as a count of 0.
                    clickListener?.invoke(it.orEmpty().size)

                }

                ViewUtils.addItemDecorationOnce(binding.listRecyclerView, DividerItemDecoration())
                binding.listRecyclerView.adapter = adapter
                binding.swipeRefreshLayout.setOnRefreshListener { vm.enqueueDownloads(true) }
            }
        }

    }

    fun getClickListener(): ((Int) -> Unit)? {
        return clickListener
    }

    /**
     * Set this before results arrive so that the counts reach the caller.
     */
    fun setClickListener(clickListener: ((Int) -> Unit)?) {
        this.clickListener = clickListener
    }


    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment SearchResultsFragment.
         */
        fun newInstance(pageType: EventSection, keyword: String) =
            SearchResultsFragment().apply {
                // The page type is stored as Serializable under the key that setupViews reads.
                arguments = Bundle().apply {
                    putSerializable("key-page-type", pageType)
                    putString("key-keyword", keyword)
                }
            }
    }


    /**
     * Pairs a section with its result count; the count can be updated after construction.
     */
    class SearchPageItem(private var type: EventSection, private var count: Int = 0) {
        fun getType(): EventSection {
            return type
        }

        fun getCount(): Int {
            return count
        }

        fun setCount(count: Int) {
            this.count = count
        }

        /**
         * Two items are equal only when both the section and the count match, so a changed count
         * makes an item unequal to its old copy.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SearchPageItem) return false
            if (type != other.type) return false
            return count == other.count
        }

        /**
         * Combines the section hash h and the count as 31 * h + count; for example, h = 2 and
         * count = 5 give 67.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + count
            return result
        }

        override fun toString(): String {
            return "SearchPageItem(type=$type, count=$count)"
        }
    }
}
