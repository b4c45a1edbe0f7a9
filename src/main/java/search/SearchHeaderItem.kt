package search

/**
 * The title row above one category of search suggestions.
 */
data class SearchHeaderItem(val title: String)
