/*
 * A search bar widget that pairs a text field with a two-level filter panel: a horizontal row of
 * filter type buttons and a vertical list of check boxes for the filters of one type. setFilters
 * stores the filter list and builds the type buttons from it. activeType decides which filters the
 * item list shows and whether the remove button appears. Checking boxes only changes isSelected;
 * nothing is reported until applyFilters, or the keyboard's submit action, sends the query and the
 * selected filters to the SearchListener. The companion exposes private state and steps as static
 * calls, so code outside the class can drive the panel. setFilters should run before the search
 * opens, because the type buttons expand and collapse only when the list is non-empty.
 */
package com.drareren.fenvebex.jni2023.ui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilterItemBinding
import app.binding.FilterTypeBinding
import app.contacts.KeyboardHelper
import app.contacts.ViewUtils
import adapter.BaseViewHolder
import adapter.ItemAdapter
import event.AnimationEndListener
import com.drareren.fenvebex.jni2023.R
import net.cachapa.expandablelayout.ExpandableLayout

class SearchView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    // Views
    private var searchInput: EditText
    private var searchButton: ImageButton
    private var cancelButton: ImageButton
    private var deleteButton: ImageButton
    private var filterButton: View
    private var removeFiltersButton: View
    private var filterIndicator: View
    private var filterListLayout: ExpandableLayout
    private var filterButtonsLayout: ExpandableLayout
    private var filterButtonsRecycler: RecyclerView
    private var filterItemsRecycler: RecyclerView

    // Adapters
    private var filterItemAdapter: FilterItemAdapter
    private var filterTypeAdapter: FilterTypeAdapter

    // Data
    private var filters: MutableList<Filter>
    /**
     * The type whose filters the item list shows. It is read by filtersByType,
     * updateRemoveButtonVisibility, applyFilters and the remove button, and is set only through
     * the companion's setActiveType.
     */
    private var activeType: Filter.Type? = null

    // Flags
    private var isPanelVisible = false
    private var isSearchOpen = false
    /**
     * Read from the filterAutoApply attribute and false by default. It switches applyFilters
     * between keeping a single type's selections and recomputing every type's state.
     */
    private var isFilterAutoApply = false

    // Listener
    private var listener: SearchListener? = null

    init {
        // The layout is inflated with this view as root, so the findViewById calls below find its
        // children; they must run after this line.
        View.inflate(getContext(), R.layout.view_search_programs, this)

        // Initialize views
        searchInput = findViewById(R.id.editTextSearch)
        searchButton = findViewById(R.id.buttonSearch)
        cancelButton = findViewById(R.id.buttonCancel)
        deleteButton = findViewById(R.id.buttonDelete)
        filterButton = findViewById(R.id.buttonSetFilters)
        removeFiltersButton = findViewById(R.id.buttonRemoveFilters)
        filterIndicator = findViewById(R.id.imageViewFilterIndicator)
        filterListLayout = findViewById(R.id.expandableLayoutFilterList)
        filterButtonsLayout = findViewById(R.id.expandableLayoutFilterButton)
        filterButtonsRecycler = findViewById(R.id.recyclerViewFilterButtons)
        filterItemsRecycler = findViewById(R.id.recyclerViewFilterItems)

        // Initialize adapters
        filterItemAdapter = FilterItemAdapter()
        filterTypeAdapter = FilterTypeAdapter()
        // The list starts empty, so expandFilterButtons and collapseFilterButtons do nothing until
        // setFilters supplies filters.
        filters = mutableListOf()

        // Setup adapters and recyclers
        filterTypeAdapter.setItemClickListener(SearchTypeSelector(this))
        filterButtonsRecycler.layoutManager =
            LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        filterButtonsRecycler.setAdapter(filterTypeAdapter)

        filterItemsRecycler.layoutManager =
            LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        // Set before setAdapter, so every view holder the adapter creates receives this listener.
        filterItemAdapter.setCheckListener(RefreshRemoveButtonAction(this))
        filterItemsRecycler.setAdapter(filterItemAdapter)
        ViewCompat.setNestedScrollingEnabled(filterItemsRecycler, false)

        // Click, focus, text and key listeners
        filterButton.setOnClickListener({ view: android.view.View? ->
            collapseFilterList()
            applyFilters()
        })

        // Clears the selections of the active type, then reloads the item list with that type's
        // filters and rechecks the remove button's visibility.
        removeFiltersButton.setOnClickListener({ view: android.view.View? ->
            deselectFiltersOfType(activeType)
            filterItemAdapter.replaceData(filtersByType)
            updateRemoveButtonVisibility()
        })

        searchButton.setOnClickListener({ view: android.view.View? -> openSearch() })
        // Clears the text only and leaves the search open; the text watcher added below still sees
        // the change.
        deleteButton.setOnClickListener({ view: android.view.View? ->
            searchInput.getText().clear()
        })
        cancelButton.setOnClickListener({ view: android.view.View? -> clearSearch() })

        searchInput.setOnFocusChangeListener { view: android.view.View?, hasFocus: Boolean ->
            if (hasFocus) openSearch()
        }

        searchInput.addTextChangedListener(SearchTextWatcher(this))
        // On key-up of the back key while the input has focus, this acts like the cancel button
        // and consumes the event. Any other key returns false and falls through to normal
        // handling.
        searchInput.setOnKeyListener { view: android.view.View?, keyCode: Int, event: android.view.KeyEvent ->
            if (event.getAction() == android.view.KeyEvent.ACTION_UP && keyCode == android.view.KeyEvent.KEYCODE_BACK && searchInput.isFocused()) {
                cancelButton.callOnClick()
                return@setOnKeyListener true
            }
            false
        }
        // Runs only for non-empty text. With no selected filters only onQuerySubmitted fires;
        // otherwise applyFilters reports the query together with the filters. It returns true even
        // for empty text, so the action is consumed either way.
        searchInput.setOnEditorActionListener({ view: TextView, actionId: Int, event: android.view.KeyEvent? ->
            if (view.getText().length != 0) {
                KeyboardHelper.hideKeyboard(getContext(), searchInput, false)
                val query = view.getText().toString()
                if (getActiveFilters().isEmpty()) {
                    listener?.onQuerySubmitted(query)
                } else {
                    applyFilters()
                }
                collapseFilterList()
            }
            true
        })

        // Parse attributes if available
        readAttributes(attrs)
    }

    /**
     * Slides filterIndicator to offsetX over 100 ms with deceleration. ViewPropertyAnimator starts
     * on its own, and the listener runs onStart and onEnd.
     */
    private fun animateIndicatorTranslation(
        offsetX: Float,
        onStart: () -> Unit,
        onEnd: () -> Unit
    ) {
        filterIndicator.animate().translationX(offsetX).setDuration(100)
            .setInterpolator(DecelerateInterpolator())
            .setListener(SearchViewAnimatorListener(onStart, onEnd))
    }

    /**
     * Centres the indicator under the view in parent coordinates, using integer division. For x =
     * 40, width 100 and indicator width 24, the offset is 50 - 12 = 38, and 78 is returned.
     */
    private fun computeIndicatorOffset(view: View): Float {
        val centerOffset = view.getWidth() / 2 - filterIndicator.getWidth() / 2
        return view.getX() + centerOffset
    }

    /**
     * Takes the first filter whose type has the same field and parses its id as a boolean: only
     * "true", in any case, gives true. first throws NoSuchElementException when no filter has that
     * field.
     */
    private fun isTypeSelected(type: Filter.Type): Boolean {
        return java.lang.Boolean.parseBoolean(filters.first { filter -> filter.type?.field == type.field }.id)
    }

    private fun collapseFilterButtons() {
        if (filters.isNotEmpty()) {
            filterButtonsLayout.collapse()
            listener?.onFilterListToggled(false)
        }
    }

    /**
     * Acts only while the panel is marked visible. The flag is cleared at once, so repeated calls
     * start no second animation. The list itself collapses in the end callback, after
     * filterIndicator has been animated with fade_out, 100 and INVISIBLE.
     */
    private fun collapseFilterList() {
        if (isPanelVisible) {
            isPanelVisible = false
            ViewUtils.animateVisibility(
                android.R.anim.fade_out, 100, ViewUtils.ViewVisibility.INVISIBLE,
                object : AnimationEndListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        filterListLayout.collapse()
                    }
                }, filterIndicator
            )
        }
    }

    /**
     * With null attrs the default stays false. The current field value is also passed as the
     * fallback when the attribute is absent.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) return

        val typedArray =
            context.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchView, 0, 0)
        isFilterAutoApply = typedArray.getBoolean(R.styleable.SearchView_filterAutoApply, isFilterAutoApply)
    }

    /**
     * Reverses openSearch: the search button returns to 0 and the cancel button slides right by
     * its own width. It then hides the keyboard, collapses both panels, clears selections and
     * fires onCancel last.
     */
    private fun closeSearch() {
        searchButton.animate().translationX(0F).setDuration(150).start()
        cancelButton.animate().translationX(cancelButton.getWidth().toFloat()).setDuration(150)
            .start()
        KeyboardHelper.hideKeyboard(getContext(), searchInput, false)
        collapseFilterList()
        collapseFilterButtons()
        clearFilterSelections()
        listener?.onCancel()
    }

    /**
     * Clears the active state of every type button and the selection of every filter held by the
     * item adapter.
     */
    private fun clearFilterSelections() {
        filterTypeAdapter.deselectAllTypes()
        filterItemAdapter.clearSelections()
    }

    /**
     * Matching uses Type equality, which includes isActive, so only filters whose type object
     * equals type in all three properties are deselected. With a null type, only the item
     * adapter's selections are cleared.
     */
    private fun deselectFiltersOfType(type: Filter.Type?) {
        if (type != null) {
            filters
                .filter { filter -> filter.type == type }
                .forEach { filter -> filter.isSelected = false }
        }
        filterItemAdapter.clearSelections()
        filterItemAdapter.notifyDataSetChanged()
    }

    /**
     * In auto-apply mode with an active type T, T's button is marked active if T was inactive or
     * one of T's filters is selected; otherwise every button is cleared. Selections of all other
     * fields are then dropped, so only T's filters can reach onSearch. For example, with T
     * inactive and a selected filter of another field, T becomes active and that other selection
     * is removed.
     */
    private fun applyFilters() {
        val selectedType = activeType
        if (isFilterAutoApply && selectedType != null) {
            val selectType = !selectedType.isActive || filters
                .any { filter -> filter.type?.field == selectedType.field && filter.isSelected }
            if (selectType) {
                filterTypeAdapter.selectType(selectedType)
            } else {
                filterTypeAdapter.deselectAllTypes()
            }
            filters.forEach { filter ->
                if (filter.type?.field != selectedType.field) filter.isSelected = false
            }
        } else {
            // A type is active only while some selected filter has its field.
            filterTypeAdapter.updateTypeStates(filters)
        }
        listener?.onSearch(searchInput.getText().toString(), getActiveFilters())
    }

    /**
     * Slides the search button left by its width and brings the cancel button to 0, the reverse of
     * closeSearch. It can run again on each focus gain, with the same target positions.
     */
    private fun openSearch() {
        isSearchOpen = true
        searchButton.animate().translationX(-searchButton.getWidth().toFloat()).setDuration(150)
        cancelButton.animate().translationX(0F).setDuration(150)
        expandFilterButtons()
        listener?.onFiltersOpened()
    }

    private fun expandFilterButtons() {
        if (filters.isNotEmpty()) {
            filterButtonsLayout.expand()
            listener?.onFilterListToggled(true)
        }
    }

    /**
     * Uses the null-safe String? equals, so with a null activeType a selected filter that has no
     * type also makes the button visible.
     */
    private fun updateRemoveButtonVisibility() {
        removeFiltersButton.setVisibility(if (filters.any { filter ->
                filter.isSelected && filter.type?.field.equals(activeType?.field)
            }) VISIBLE else GONE)
    }

    /**
     * Builds a new list on each call, so callers can change it without touching filters.
     */
    private fun getActiveFilters(): MutableList<Filter> {
        return filters.filter { filter -> filter.isSelected }.toMutableList()
    }

    /**
     * Matches by label, not by field. A null activeType matches the filters whose type or label is
     * null.
     */
    private val filtersByType: List<Filter>
        get() {
            return filters.filter { filter -> filter.type?.label.equals(activeType?.label) }
        }

    /**
     * The text is cleared before closeSearch fires onCancel. closeSearch clears the filter
     * selections a second time.
     */
    fun clearSearch() {
        requestFocus()
        clearFilterSelections()
        searchInput.setEnabled(true)
        searchInput.getText().clear()
        closeSearch()
    }

    fun getButtonRemoveFilters(): View {
        return removeFiltersButton
    }

    /**
     * Replaces only the reference. The click listener set in init stays on the old view, and the
     * new view gets none here.
     */
    fun setButtonRemoveFilters(button: View) {
        removeFiltersButton = button
    }

    val text: String
        get() {
            return searchInput.getText().toString()
        }

    /**
     * A null list is ignored. The list is kept by reference, and one type button is made for each
     * distinct field in order of first appearance. For example, fields a, b, a and no type give
     * buttons for a and b. The item list is not refreshed here.
     */
    fun setFilters(filters: MutableList<Filter>?) {
        if (filters != null) {
            this.filters = filters
            filterTypeAdapter.replaceData(
                filters
                    .distinctBy { filter -> filter.type?.field }
                    .mapNotNull { filter -> filter.type }
            )
        }
    }

    fun setListener(listener: SearchListener) {
        this.listener = listener
    }

    // Interfaces and Nested Classes
    interface SearchListener {
        /**
         * Called from applyFilters with the current text and the selected filters.
         */
        fun onSearch(query: String?, filters: List<Filter>?)

        /**
         * Receives true from expandFilterButtons and false from collapseFilterButtons.
         */
        fun onFilterListToggled(isExpanded: Boolean)
        fun onQueryChanged(query: String?)

        /**
         * Called only from the editor action, when no filter is selected.
         */
        fun onQuerySubmitted(query: String?)

        fun onFiltersOpened()

        fun onCancel()
    }

    /**
     * Leaves onQuerySubmitted and onCancel unimplemented, so every subclass must supply those two.
     */
    abstract class EmptySearchListener : SearchListener {
        override fun onSearch(query: String?, filters: List<Filter>?) {
        }

        override fun onFilterListToggled(isExpanded: Boolean) {
        }

        override fun onQueryChanged(query: String?) {
        }

        override fun onFiltersOpened() {
        }
    }

    /**
     * Forwards the animator's start and end to the two lambdas. On Android a cancelled animation
     * also reaches onAnimationEnd, so onEnd runs after a cancel too.
     */
    class SearchViewAnimatorListener(
        private val onStart: () -> Unit,
        private val onEnd: () -> Unit
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd()
        }

        override fun onAnimationStart(animation: Animator) {
            onStart()
        }
    }

    data class Filter(
        val id: String? = null,
        val type: Type? = null,
        val name: String? = null,
        var isSelected: Boolean = false
    ) : Parcelable {
        /**
         * Reads in the same order writeToParcel writes: id, type, name, isSelected. Type travels
         * through writeValue as a Serializable.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Type::class.java.classLoader) as Type?,
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as Boolean
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeValue(type)
            parcel.writeString(name)
            parcel.writeValue(isSelected)
        }

        data class Type(
            val field: String,
            val label: String,
            var isActive: Boolean = false
        ) : java.io.Serializable {
            override fun toString(): String {
                return "Type(field=" + field +
                        ", label=" + label +
                        ", isActive=" + isActive +
                        ")"
            }

            /**
             * Equality and hashCode both include isActive, so toggling a type's active state
             * changes both. Code that must match types regardless of state compares field instead.
             */
            override fun equals(o: Any?): Boolean {
                if (this === o) {
                    return true
                }
                if (o !is Type) {
                    return false
                }

                return field == o.field && label == o.label && isActive == o.isActive
            }

            override fun hashCode(): Int {
                var result = field.hashCode()
                result = 31 * result + label.hashCode()
                result = 31 * result + (if (isActive) 1 else 0)
                return result
            }
        }

        override fun toString(): String {
            return "Filter(id=" + id +
                    ", type=" + type +
                    ", name=" + name +
                    ", isSelected=" + isSelected +
                    ")"
        }

        /**
         * Parcelable requires a static CREATOR; the companion's name provides it.
         */
        companion object CREATOR : Parcelable.Creator<Filter> {
            override fun createFromParcel(parcel: Parcel): Filter {
                return Filter(parcel)
            }

            override fun newArray(size: Int): Array<Filter?> {
                return arrayOfNulls<Filter>(size)
            }
        }
    }

    class FilterItemAdapter : ItemAdapter<Filter, FilterItemAdapter.FilterItemViewHolder>() {
        private var checkListener: (() -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemViewHolder {
            val binding = FilterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            // The listener is copied into the holder when it is created. Holders made before
            // setCheckListener keep null.
            return FilterItemViewHolder(binding, checkListener)
        }

        fun setCheckListener(listener: () -> Unit) {
            this.checkListener = listener
        }

        fun clearSelections() {
            getData().forEach { filter -> filter.isSelected = false }
            notifyDataSetChanged()
        }

        inner class FilterItemViewHolder(
            private val binding: FilterItemBinding,
            private val checkListener: (() -> Unit)?
        ) : BaseViewHolder<Filter>(binding) {
            /**
             * The new listener is attached before setChecked, so a recycled check box writes to
             * this item rather than the previous one. It also means setChecked may call
             * checkListener with the item's own value.
             */
            override fun bind(item: Filter) {
                binding.checkBox.setOnCheckedChangeListener({ _, checked: Boolean ->
                    item.isSelected = checked
                    checkListener?.invoke()
                })
                binding.checkBox.setChecked(item.isSelected)
                binding.checkBox.setText(item.name)
            }

        }
    }

    inner class FilterTypeAdapter : ItemAdapter<Filter.Type, FilterTypeAdapter.FilterTypeViewHolder>() {
        private lateinit var parentView: RecyclerView

        /**
         * Splits the parent's width evenly and subtracts the margin: the first and last items lose
         * one margin and the middle items lose two. With a width of 1080, 3 items and a margin of
         * 8 px, the widths are 352, 344 and 352. parentView is set in onAttachedToRecyclerView,
         * which runs before any binding.
         */
        override fun onBindViewHolder(holder: FilterTypeViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            var margin = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.margin_4dp)
            val layoutParams = holder.itemView
                .layoutParams as RecyclerView.LayoutParams
            if (position == 0) {
                layoutParams.marginStart = 0
            } else if (position == getItemCount() - 1) {
                layoutParams.marginEnd = 0
            } else {
                margin *= 2
            }
            holder.itemView.getLayoutParams().width = parentView.getWidth() / getItemCount() - margin
            holder.itemView.requestLayout()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterTypeViewHolder {
            val binding =
                FilterTypeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            return FilterTypeViewHolder(binding)
        }

        fun deselectAllTypes() {
            getData().forEach { type -> type.isActive = false }
            notifyDataSetChanged()
        }

        /**
         * Every type whose field matches the selected one, ignoring case, becomes active, and all
         * others become inactive.
         */
        fun selectType(selectedType: Filter.Type) {
            getData().forEach { type ->
                type.isActive = type.field.equals(selectedType.field, ignoreCase = true)
            }
            notifyDataSetChanged()
        }

        /**
         * A type is active when any selected filter shares its field.
         */
        fun updateTypeStates(filters: List<Filter>) {
            getData().forEach { type ->
                type.apply {
                    isActive = filters
                        .any { filter -> filter.type?.field == type.field && filter.isSelected }
                }
            }
            notifyDataSetChanged()
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            this.parentView = recyclerView
        }

        inner class FilterTypeViewHolder(private val binding: FilterTypeBinding) : BaseViewHolder<Filter.Type>(binding) {
            /**
             * Only active buttons get the check icon; 0 removes any drawable from the other
             * buttons.
             */
            override fun bind(item: Filter.Type) {
                val viewBinding: FilterTypeBinding = binding
                viewBinding.button.setText(item.label)
                viewBinding.button.setActivated(item.isActive)
                viewBinding.button.setCompoundDrawablesWithIntrinsicBounds(
                    if (item.isActive) R.drawable.ic_check_primary_24dp else 0, 0, 0, 0
                )
            }
        }
    }

    companion object SearchViewCompanion {
        @JvmStatic
        fun getFilters(view: SearchView): MutableList<Filter> {
            return view.filters
        }

        @JvmStatic
        fun getFiltersOfType(view: SearchView): List<Filter> {
            return view.filtersByType
        }

        @JvmStatic
        fun getFilterIndicator(view: SearchView): View {
            return view.filterIndicator
        }

        @JvmStatic
        fun setPanelVisible(view: SearchView, visible: Boolean) {
            view.isPanelVisible = visible
        }

        @JvmStatic
        fun computeIndicatorOffset(view: SearchView, buttonView: View): Float {
            return view.computeIndicatorOffset(buttonView)
        }

        @JvmStatic
        fun animateIndicatorTranslation(
            view: SearchView, offsetX: Float, onStart: () -> Unit,
            onEnd: () -> Unit
        ) {
            view.animateIndicatorTranslation(offsetX, onStart, onEnd)
        }

        @JvmStatic
        fun getListener(view: SearchView): SearchListener? {
            return view.listener
        }

        @JvmStatic
        fun getActiveType(view: SearchView): Filter.Type? {
            return view.activeType
        }

        @JvmStatic
        fun collapseFilterList(view: SearchView) {
            view.collapseFilterList()
        }

        @JvmStatic
        fun isPanelVisible(view: SearchView): Boolean {
            return view.isPanelVisible
        }

        @JvmStatic
        fun clearFiltersOfType(view: SearchView, selectedType: Filter.Type?) {
            view.deselectFiltersOfType(selectedType)
        }

        @JvmStatic
        fun setActiveType(view: SearchView, type: Filter.Type?) {
            view.activeType = type
        }

        @JvmStatic
        fun refreshRemoveButton(view: SearchView) {
            view.updateRemoveButtonVisibility()
        }

        @JvmStatic
        fun isTypeSelected(view: SearchView, type: Filter.Type): Boolean {
            return view.isTypeSelected(type)
        }

        @JvmStatic
        fun isFilterAutoApply(view: SearchView): Boolean {
            return view.isFilterAutoApply
        }

        @JvmStatic
        fun getActiveFilters(view: SearchView): List<Filter> {
            return view.getActiveFilters()
        }

        @JvmStatic
        fun getDeleteButton(view: SearchView): ImageButton {
            return view.deleteButton
        }

        @JvmStatic
        fun getSearchInput(view: SearchView): EditText {
            return view.searchInput
        }

        @JvmStatic
        fun getFilterListLayout(view: SearchView): ExpandableLayout {
            return view.filterListLayout
        }

        @JvmStatic
        fun getFilterItemAdapter(view: SearchView): FilterItemAdapter {
            return view.filterItemAdapter
        }

        @JvmStatic
        fun getFilterTypeAdapter(view: SearchView): FilterTypeAdapter {
            return view.filterTypeAdapter
        }
    }
}
