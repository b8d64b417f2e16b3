/*
 * Gives the navigation a named composable that passes its eight arguments, in the same order,
 * straight to SearchScreen.
 */
package common

import androidx.compose.runtime.Composable
import app.filter.SearchScreen
import app.filter.SearchViewModel

/** The name the navigation calls the search tab by (ComposableRoute's tab 1). */
object CommonKt {
    /**
     * Two Ints and three no-argument lambdas share types, so reordering them here or at a call
     * site still compiles but swaps values.
     */
    @Composable
    fun searchScreen(
        viewModel: SearchViewModel,
        onOpenProfile: (String) -> Unit,
        onEditFilters: () -> Unit,
        onClearFilters: () -> Unit,
        remainingTokens: Int,
        onBuyTokens: () -> Unit,
        bonusTokens: Int,
        onOpenSubscription: () -> Unit,
    ) = SearchScreen(viewModel, onOpenProfile, onEditFilters, onClearFilters, remainingTokens, onBuyTokens, bonusTokens, onOpenSubscription)
}
