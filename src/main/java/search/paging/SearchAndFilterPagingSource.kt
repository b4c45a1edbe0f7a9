/*
 * Pages through Presentation records in a frozen Realm snapshot, keeping only those that pass the
 * selected facet filters and the search keyword, and pairs each kept record with its Theme as a
 * SearchItem. load fetches batches of records above the current key, ordered by indexInResponse,
 * and runs each batch through filterItems. filterItems narrows the batch by type, theme and
 * sub-theme filters, then by keyword through searchByText, which tests text fields and precomputed
 * matching labels, themes, sub-themes and authors by id. Keys are rank values read from the
 * records, and paging only moves forward.
 */
package search.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.contacts.StripAccentsKt.stripAccents
import app.event.Author
import app.event.LabelItem
import app.event.Presentation
import app.event.SubTheme
import app.event.Theme
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView
import io.realm.Realm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * keyword and filters are fixed for the lifetime of the source. A new search needs a new instance.
 */
class SearchAndFilterPagingSource(
    private val realm: Realm,
    private val keyword: String,
    private val filters: List<SearchView.Filter>,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : PagingSource<Int, SearchItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchItem> {
        return withContext(dispatcher) {
            val items = ArrayList<Presentation>()
            // A null key marks the first load, so the query starts above -1.
            var index = params.key ?: -1
            // Batches keep coming until more than loadSize records survive filtering, or a query
            // returns nothing. For example, with loadSize 20, a batch where filters keep 5 leads
            // to another query starting from that batch's last rank.
            while (items.size <= params.loadSize) {
                // Freezing gives an immutable snapshot that can be read on the dispatcher's thread
                // rather than the Realm's own thread.
                val result = realm.freeze()
                    .where(Presentation::class.java)
                    .greaterThan("indexInResponse", index)
                    .sort("indexInResponse")
                    .limit(params.loadSize.toLong())
                    .findAll()
                if (result.isEmpty()) break
                val list = filterItems(result)
                if (list.isNotEmpty()) {
                    items.addAll(if (list.size > params.loadSize) list.subList(
                        0,
                        params.loadSize - 1
                    ) else list)
                }
                // The next batch is queried from the last result's rank; it falls back to -1 when
                // that is null.
                index = result.lastOrNull()?.readRank() ?: -1
            }
            // findFirst yields null when no Theme has that id, and SearchItem then receives a null
            // theme.
            val searchItems = items.map { p ->
                val theme = realm.freeze()
                    .where(Theme::class.java)
                    .equalTo("id", p.readTheme())
                    .findFirst()
                SearchItem(p, theme)
            }
            // prevKey is null, so no earlier pages are ever loaded. nextKey is the rank of the
            // last kept record, and it is null when nothing was kept.
            LoadResult.Page(searchItems, null, items.lastOrNull()?.readRank())
        }
    }

    override fun getRefreshKey(state: PagingState<Int, SearchItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val page = state.closestPageToPosition(anchorPosition)
            // prevKey is always null in pages built by load, so this in practice resolves to
            // nextKey minus 1.
            page?.prevKey?.plus(1) ?: page?.nextKey?.minus(1)
        }
    }

    private suspend fun filterItems(list: List<Presentation>): List<Presentation> =
        withContext(dispatcher) {
            // Each filter group narrows the previous result. A record must match at least one
            // filter in every group that is present.
            var items = list
            if (filters.isNotEmpty()) {
                // Filter ids take the form field:value. For example, a record whose readType() is
                // 3 passes only if some type filter has id type:3.
                val typeFilters = filters.filter { it.type?.field == "type" }
                if (typeFilters.isNotEmpty()) {
                    items = list.filter { p ->
                        typeFilters.any { f -> f.id == "type:${p.readType()}" }
                    }
                }
                val themeFilters = filters.filter { it.type?.field == "theme" }
                if (themeFilters.isNotEmpty()) {
                    items = items.filter { p ->
                        themeFilters.any { f -> f.id == "theme:${p.readTheme()}" }
                    }
                }
                val subThemeFilters = filters.filter { it.type?.field == "subThemes" }
                if (subThemeFilters.isNotEmpty()) {
                    // Records with a null sub-theme list are dropped whenever sub-theme filters
                    // exist.
                    items = items.filter { p ->
                        p.readSubThemes()?.any { s ->
                            subThemeFilters.any { f ->
                                f.id == "subThemes:${s}"
                            }
                        } ?: false
                    }
                }
            }
            // The keyword is matched once against label, theme, sub-theme and author text per
            // batch. Records are then tested by id against those matches.
            if (keyword.isNotEmpty()) {
                // distinct("label") keeps a single row per label text.
                val labels = realm.freeze().where(LabelItem::class.java).distinct("label").findAll().filter { l ->
                    matches(l.label, keyword)
                }
                val themes = realm.freeze().where(Theme::class.java).distinct("label").findAll().filter { t ->
                    matches(t.label, keyword)
                }
                val subThemes = realm.freeze().where(SubTheme::class.java).distinct("label").findAll().filter { s ->
                    matches(s.label, keyword)
                }
                val authors = realm.freeze().where(Author::class.java).findAll().filter { a ->
                    matches(a.firstName, keyword) || matches(a.lastName, keyword)
                }
                val result = items.filter {
                    searchByText(
                        keyword,
                        it,
                        labels,
                        themes,
                        subThemes,
                        authors
                    )
                }
                return@withContext result
            }
            return@withContext items
        }

    private suspend fun searchByText(
        text: String,
        p: Presentation,
        labels: List<LabelItem>,
        themes: List<Theme>,
        subThemes: List<SubTheme>,
        authors: List<Author>
    ): Boolean = withContext(dispatcher) {
        // The presentation's own number, title and area fields are checked first, and any hit ends
        // the search early.
        if (matches(p.readNumber(), text)
            || matches(p.readTitle(), text)
            || matches(p.readArea1(), text)
            || matches(p.readArea2(), text)
            || matches(p.readArea3(), text)
            || matches(p.readArea4(), text)
            || matches(p.readArea5(), text)
            || matches(p.readArea6(), text)
            || matches(p.readArea7(), text)
            || matches(p.readArea8(), text)
            || matches(p.readArea9(), text)
            || matches(p.readArea10(), text)
        ) return@withContext true
        if (labels.any {
                // A label counts when its id equals the presentation's type.
                if (it.id == p.readType()) return@any true
                else return@any false
            }) return@withContext true
        if (themes.any {
                Log.d("Lorenzo", "matches=${it.id == p.readTheme()}")
                if (it.id == p.readTheme()) return@any true
                else return@any false
            }) return@withContext true
        if (subThemes.any {
                // A sub-theme counts when its id is among the presentation's sub-theme ids.
                if (p.readSubThemes()?.contains(it.id) == true) return@any true
                else return@any false
            }) return@withContext true
        if (authors.any {
                // An author counts when they appear among the presentation's co-authors by id.
                if (p.readCoAuthors()?.any { a -> a.readId() == it.id } == true) return@any true
                else return@any false
            }) return@withContext true
        return@withContext false
    }

    // Accent-insensitive, case-insensitive substring match; null text never matches.
    private fun matches(text: String?, keyword: String): Boolean {
        return text?.let { stripAccents(it) }?.contains(keyword, true) == true
    }

}
