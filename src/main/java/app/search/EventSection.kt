/*
 * Page adapters build their tabs from values(), so declaration order matters.
 */
package app.search

/**
 * The sections of the agenda and of the search results, in page order. Each name is also the
 * page title.
 */
enum class EventSection {
    PROGRAMME,
    INTERVENANTS,
    PARTENAIRES,
    RÉSUMÉS
}
