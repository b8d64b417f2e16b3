package app.filter

import app.ui.components.ComposeHelpers

/**
 * Item de liste affichant une section (recherche, discussions ou demandes) selon [selector].
 */
class SectionItemContent(
    val primaryCount: Int, val onPrimaryClick: () -> Unit,
    val secondaryCount: Int, val onSecondaryClick: () -> Unit,
    val selector: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * p1 is never read; only the composer and the change flags matter.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as U.o_2
        val changed = (p3 as Number).toInt()
        // Saute la recomposition si rien n'a changé
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.R()
        } else {
            when (selector) {
                // Each section wraps its row under a different integer key, so the three groups
                // stay distinct.
                0 -> ComposeHelpers.SectionItem("Rechercher", null,
                    "Des fiches v\u00e9rifi\u00e9es par notre \u00e9quipe. Laissez un crit\u00e8re vide pour dire \u00ab peu importe \u00bb.",
                    0, c0.j_2.d(-667763555, SearchSectionContent(primaryCount, onPrimaryClick, secondaryCount, onSecondaryClick, 0), composer),
                    composer, 24966, 10)
                // Any selector other than 0 or 1 shows the requests section.
                1 -> ComposeHelpers.SectionItem("Discussions", null,
                    "\u00c9changez avec vos pr\u00e9tendants accept\u00e9s, en toute discr\u00e9tion.",
                    0, c0.j_2.d(327050286, SearchSectionContent(primaryCount, onPrimaryClick, secondaryCount, onSecondaryClick, 1), composer),
                    composer, 24966, 10)
                else -> ComposeHelpers.SectionItem("Mes demandes", null,
                    "G\u00e9rez les demandes de mise en relation que vous recevez et celles que vous envoyez.",
                    0, c0.j_2.d(2129315773, SearchSectionContent(primaryCount, onPrimaryClick, secondaryCount, onSecondaryClick, 2), composer),
                    composer, 24582, 10)
            }
        }
        return Unit
    }

}
