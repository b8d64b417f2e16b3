/*
 * Holds stateless placeholder composables for empty results. One is a centred line telling the
 * user that an emoji search found nothing. The other is a titled empty-state card for the requests
 * list. Its wording depends only on the tab index read from the caller's MutableIntState. Reading
 * intValue here makes the placeholder recompose when that tab index changes.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.ui.components.EmptyState as EmptyStateCard

@Composable
internal fun EmojiNoResultText(query: String) {
    // The full-width modifier together with TextAlign.Center centres the message across the
    // available width. The 24dp vertical padding keeps it clear of the surrounding content.
    Text(
        "Aucun emoji pour « $query ».",
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        color = LocalAppColors.current.textSecondary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
internal fun MyRespondEmptyContent(selectedTab: MutableIntState) {
    // Tab 0 lists received requests, any other tab the sent ones
    if (selectedTab.intValue == 0) {
        EmptyStateCard(
            title = "Aucune demande reçue",
            message = "Lorsqu'un membre souhaitera vous rencontrer, sa demande apparaîtra ici.",
        )
    } else {
        // Every index other than zero lands here, including negative or out-of-range values.
        EmptyStateCard(
            title = "Aucune demande envoyée",
            message = "Parcourez les annonces et envoyez une demande de mise en relation à une fiche qui vous intéresse.",
        )
    }
}
