package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors

/*
 * The two contents the first commit's AnimatedBannerContent dispatcher drew (kind 0 and kind 1);
 * the compiler's holders of them (ChipCache, ActionCache) stay outside as duplicates.
 */

/** Kind 0: "Hors ligne — données locales" on the banner colour across the width, then a divider. */
@Composable
fun OfflineBanner() {
    Column(Modifier.fillMaxWidth()) {
        val colors = LocalAppColors.current
        // The text has 4 vertical padding on the banner background colour; the error text below uses 8.
        Text(
            "Hors ligne — données locales",
            Modifier.fillMaxWidth().background(colors.banner).padding(vertical = 4.dp),
            color = colors.onBanner,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall
        )
        HorizontalDivider(thickness = 1.dp, color = colors.divider)
    }
}

/** Kind 1: the row under a paged list whose next page failed to load. */
@Composable
fun LoadMoreError() {
    Text(
        "Impossible de charger la suite. Réessayez.",
        Modifier.fillMaxWidth().padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.error,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall
    )
}
