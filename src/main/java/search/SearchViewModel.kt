/*
 * Reads the filter choices straight from Realm and exposes them as LiveData, and builds a new
 * Pager over SearchAndFilterPagingSource for each search; both work on the single Realm instance
 * passed in.
 */
package search

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.event.LabelItem
import app.event.SubTheme
import app.event.Theme
import app.repository.K4Repository
import com.drareren.fenvebex.jni2023.R
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView
import io.realm.Realm
import kotlinx.coroutines.flow.Flow
import search.paging.SearchAndFilterPagingSource
import search.paging.SearchItem

/**
 * The view model of the abstracts screen: the abstracts that match a keyword and filters, page by
 * page, and the filters to choose from (the abstracts' types, themes and sub-themes).
 */
class SearchViewModel(
    private val realm: Realm,
    private val repo: K4Repository,
    private val res: Resources
) : ViewModel() {
    private val mutableFilters = MutableLiveData<MutableList<SearchView.Filter>>()
    /**
     * A read-only view of the list; it only ever receives results of buildFilters, posted from
     * Realm's change callback.
     */
    val filters: LiveData<MutableList<SearchView.Filter>> = mutableFilters

    init {
        // The async query's listener fires once its results load and again whenever LabelItem rows
        // change, and each time it replaces the whole filter list.
        realm.where(LabelItem::class.java).findAllAsync().addChangeListener { _ -> mutableFilters.value = buildFilters() }
    }

    /** The filter ids are "<field>:<id>", as SearchAndFilterPagingSource matches them. */
    private fun buildFilters(): MutableList<SearchView.Filter> {
        val type = SearchView.Filter.Type("type", res.getString(R.string.type))
        val theme = SearchView.Filter.Type("theme", res.getString(R.string.category))
        val subTheme = SearchView.Filter.Type("subThemes", res.getString(R.string.sub_category))
        // Types come first, then themes, then sub-themes, each group sorted by label; a theme with
        // id 7 gets the filter id "theme:7".
        return (realm.where(LabelItem::class.java).sort("label").findAll().map { SearchView.Filter("type:${it.id}", type, it.label) } +
            realm.where(Theme::class.java).sort("label").findAll().map { SearchView.Filter("theme:${it.id}", theme, it.label) } +
            realm.where(SubTheme::class.java).sort("label").findAll().map { SearchView.Filter("subThemes:${it.id}", subTheme, it.label) }).toMutableList()
    }

    /**
     * Each call makes a new Pager that loads 20 items per page; cachedIn keeps the loaded pages in
     * viewModelScope, so collecting the flow again does not reload them.
     */
    fun search(keyword: String, filters: List<SearchView.Filter>): Flow<PagingData<SearchItem>> =
        Pager(PagingConfig(pageSize = 20)) { SearchAndFilterPagingSource(realm, keyword, filters) }.flow.cachedIn(viewModelScope)
}
