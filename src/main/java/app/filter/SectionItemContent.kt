package app.filter

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.ComposeHelpers

/** The search list's header (SearchResultsContent names it so). */
typealias SearchHeaderContent = SectionItemContent

/**
 * Item de liste affichant une section (recherche, discussions ou demandes) selon [selector].
 */
class SectionItemContent(
    val primaryCount: Int, val onPrimaryClick: () -> Unit,
    val secondaryCount: Int, val onSecondaryClick: () -> Unit,
    val selector: Int,
) {
    /**
     * The section's card: its title and line, then the row of the token and bonus counts.
     */
    @Composable
    fun Content() {
            when (selector) {
                0 -> ComposeHelpers.SectionItem("Rechercher", Modifier,
                    "Des fiches v\u00e9rifi\u00e9es par notre \u00e9quipe. Laissez un crit\u00e8re vide pour dire \u00ab peu importe \u00bb.",
                    12, { SearchSectionContent(primaryCount, onPrimaryClick, secondaryCount, onSecondaryClick, 0).Content() })
                // Any selector other than 0 or 1 shows the requests section.
                1 -> ComposeHelpers.SectionItem("Discussions", Modifier,
                    "\u00c9changez avec vos pr\u00e9tendants accept\u00e9s, en toute discr\u00e9tion.",
                    12, { SearchSectionContent(primaryCount, onPrimaryClick, secondaryCount, onSecondaryClick, 1).Content() })
                else -> ComposeHelpers.SectionItem("Mes demandes", Modifier,
                    "G\u00e9rez les demandes de mise en relation que vous recevez et celles que vous envoyez.",
                    12, { SearchSectionContent(primaryCount, onPrimaryClick, secondaryCount, onSecondaryClick, 2).Content() })
            }
    }

}
