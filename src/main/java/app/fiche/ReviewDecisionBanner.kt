/*
 * Plain value grouping a title, a message and a warning flag.
 */
package app.fiche

internal data class ReviewDecisionBanner(
    val title: String,
    val message: String,
    val isWarning: Boolean,
)
