/*
 * Draws one full-width lazy-list row that stands for the list's state rather than a result. Mode 0
 * shows a loading indicator with 64dp of vertical room, and any other mode shows a centered error
 * line in the theme's error color. The companion holds one shared instance per mode for callers to
 * reuse.
 */
package app.filter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.LoadingIndicator
import app.theme.LocalAppColors

class ItemContent(
    private val mode: Int,
) {
    @Composable
    fun LazyItemScope.Content() {
        when (mode) {
            0 -> LoadingIndicator(Modifier.fillMaxWidth().padding(vertical = 64.dp))
            else -> Text(
                "Impossible de charger la suite. R\u00e9essayez.",
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    companion object {
        @JvmField
        val loading = ItemContent(0)

        @JvmField
        val pageError = ItemContent(1)
    }
}
