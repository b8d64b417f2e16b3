package app.navigation

import androidx.compose.ui.graphics.vector.ImageVector
import app.chat.UiDispatchLambda
import app.ui.IconLambda
import app.ui.PasswordIcons

/**
 * Bottom-bar tab icons from the app's icon set: filled when the tab is selected, outlined
 * otherwise (IconLambda kinds 4 compass, 1 tray, 2 bubble, 3 person; the search lens has one form).
 */
object IconSet {
    private val icons = HashMap<Pair<Int, Boolean>, ImageVector>()
    private val lens by lazy { PasswordIcons.buildIcon("Search", UiDispatchLambda(22)) }

    private fun tab(kind: Int, selected: Boolean): ImageVector =
        icons.getOrPut(kind to selected) { PasswordIcons.buildIcon("Tab$kind", IconLambda(kind, selected)) }

    fun discover(selected: Boolean): ImageVector = tab(4, selected)
    fun search(@Suppress("UNUSED_PARAMETER") selected: Boolean): ImageVector = lens
    fun requests(selected: Boolean): ImageVector = tab(1, selected)
    fun chat(selected: Boolean): ImageVector = tab(2, selected)
    fun profile(selected: Boolean): ImageVector = tab(3, selected)
}
