package search.paging

import app.event.Presentation
import app.event.Theme

/**
 * One abstract in the search results, with its theme (null when it has none).
 */
data class SearchItem(val presentation: Presentation, val theme: Theme?)
