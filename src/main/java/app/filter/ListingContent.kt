/*
 * Renders one of eleven small Compose blocks from a single object whose three untyped slots hold
 * whatever that block needs, chosen by caseIndex. The object is itself a composable function of
 * one argument, so it can be passed directly where a content lambda is expected. invoke dispatches
 * on caseIndex, and each private block casts the slots to the exact types it reads, such as
 * states, view models, DTOs or callbacks. A slot of the wrong type fails with a ClassCastException
 * during composition. Only the padding block and the retained-hold block use the invoke argument.
 * The blocks that name what exists nowhere wait in ListingContentRest.kt (src/pending).
 */
package app.filter

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.screens.AnnonceActions
import app.screens.AnnonceUiState
import app.theme.LocalAppColors as AppColors
import app.ui.ButtonStyle
import app.util.ActionButton
import app.ui.components.MtChip as Chip
import app.ui.components.EmptyState

/** The search list's empty-results item (case 0), as SearchResultsContent names it. */
internal typealias EmptyResultsContent = ListingContent

/** Contenus composables regroupés ; [caseIndex] choisit le bloc affiché. */
@OptIn(ExperimentalLayoutApi::class)
internal class ListingContent(
    private val stateOne: Any?,
    private val stateTwo: Any?,
    private val stateThree: Any?,
    private val caseIndex: Int,
) : @Composable (Any?) -> Unit {

    // Surcharges qui rangent les arguments dans l'ordre attendu par chaque bloc.
    constructor(
        filterState: State<*>,
        viewModel: FilterViewModel,
        uiState: State<*>,
    ) : this(filterState, uiState, viewModel, 0)

    /**
     * The first argument goes to stateThree and the two states fill stateOne and stateTwo. Callers
     * can pass the extra object first and the states after it.
     */
    constructor(
        third: Any?,
        first: MutableState<*>,
        second: MutableState<*>,
        caseIndex: Int,
    ) : this(first, second, third, caseIndex)

    /**
     * Here the MutableState comes last but becomes stateOne, while the first two arguments keep
     * their order as stateTwo and stateThree.
     */
    constructor(
        second: Any?,
        third: Any?,
        first: MutableState<*>,
        caseIndex: Int,
    ) : this(first, second, third, caseIndex)

    /**
     * Expects stateOne to be the filter state, stateTwo a State of UiState and stateThree
     * the FilterViewModel. This is the layout the three-argument constructor produces with
     * caseIndex 0.
     */
    @Composable
    private fun EmptyResultsBlock() {
        val state = stateTwo as State<UiState>
        val r = state.value
        val activeCount = r.filters.size
        // The reset action appears only when filters are active. With two active filters the
        // button shows and calls resetFilters on the filter state. With zero filters, both
        // actionLabel and onAction are null, so only the message shows.
        EmptyState(
            title = "Aucune fiche ne correspond",
            message =
                "Aucune annonce ne correspond à ces critères pour le moment. " +
                    "Élargissez votre recherche ou revenez plus tard : de nouveaux profils " +
                    "sont vérifiés régulièrement.",
            actionLabel = if (activeCount > 0) "Réinitialiser les filtres" else null,
            onAction = if (activeCount > 0) {
                { (stateThree as FilterViewModel).resetFilters(stateOne as MutableState<*>) }
            } else {
                null
            },
        )
    }

    /**
     * stateOne holds the AnnonceUiState, stateTwo the AnnonceActions and stateThree the Context
     * handed to logout.
     */
    @Composable
    private fun LogoutCard() {
        // The text takes weight 1f, so it absorbs the spare width and the button keeps its natural
        // size at the row's end.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Déconnectez-vous de cet appareil.",
                color = AppColors.current.primary,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.width(12.dp))
            val a = stateOne as State<AnnonceUiState>
            // The loggingOut flag drives the loading look, so the button reflects a logout already
            // under way.
            ActionButton(
                "Se déconnecter",
                { (stateTwo as AnnonceActions).logout(stateThree as Context) },
                style = ButtonStyle.OUTLINE,
                loading = a.value.loggingOut,
            )
        }
    }

    /**
     * stateOne is a list of key–label pairs, stateTwo the set of selected keys and stateThree a
     * callback taking a key.
     */
    @Composable
    private fun ChipFlow() {
        (stateOne as List<Pair<Any?, String>>).forEach { it ->
            val key = it.component1()
            val label = it.component2()
            // Selection is plain set membership. Tapping only reports the key, so adding or
            // removing it from the set is left to the callback's owner.
            val selected = key in stateTwo as Collection<*>
            Chip(label, selected, { (stateThree as (Any?) -> Unit)(key) })
        }
    }

    /** As a list item: the block, with no scope. */
    @Composable
    fun Content() = invoke(null)

    @Composable
    override fun invoke(scope: Any?) {
        // The other cases wait in ListingContentRest.kt.
        when (caseIndex) {
            0 -> EmptyResultsBlock()
            1 -> LogoutCard()
            4 -> ChipFlow()
        }
    }
}
