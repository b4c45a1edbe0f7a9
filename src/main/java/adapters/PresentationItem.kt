package adapters

import app.event.Author
import app.event.Intervention
import app.event.Speaker

/**
 * A presentation row of the session details: the presentation, the speakers who give it, the
 * authors of its abstract, and whether that abstract is stored.
 */
data class PresentationItem(
    val speakers: List<Speaker>?,
    val presentation: Intervention,
    val mediaList: List<Author>?,
    val hasAbstract: Boolean
)
