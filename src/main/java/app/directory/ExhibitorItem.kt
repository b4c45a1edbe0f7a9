/*
 * Data for one exhibitor-list row, whose derived viewType is the adapter's row type.
 */
package app.directory

/**
 * A row of the exhibitor list grouped by partner category: a section header when exhibitorId is
 * 0, else an exhibitor.
 */
data class ExhibitorItem(
    val typeName: String?,
    val exhibitorId: Int?,
    val logoUrl: String?,
    val firm: String?,
    val stand: String?
) {
    /**
     * A null exhibitorId is not 0, so it gives 1, the exhibitor type.
     */
    val viewType: Int
        get() = if (exhibitorId == 0) 0 else 1
}
