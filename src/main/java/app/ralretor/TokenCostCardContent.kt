/*
 * Renders a request title in semibold and, under it, one sentence joining the cost, the current
 * balance and, when positive, the shortfall.
 */
package app.ralretor

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.JTheme

/**
 * The title and the "what this costs" line — cost, your balance, the shortfall.
 */
@Composable
internal fun TokenCostCardContent(
    request: TokenSpendRequest,
    tokenBalance: Int?,
    missingTokens: Int,
) {
    Text(
        text = request.title,
        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
        color = MaterialTheme.colorScheme.onSurface,
    )
    Text(text = buildString {
        append("Coût : ${request.cost} ${if (request.cost > 1) "tokens" else "token"}")
        // A null balance shows as 0, in the singular.
        append(" · vous avez ${tokenBalance ?: 0} ${if ((tokenBalance ?: 0) > 1) "tokens" else "token"}")
        // For cost 5, balance 2 and missing 3 the line reads "Coût : 5 tokens · vous avez 2 tokens
        // · il vous en manque 3."; a shortfall of zero or less drops the last clause.
        if (missingTokens > 0) {
            append(" · il vous en manque $missingTokens")
        }
        append(".")
    }, style = MaterialTheme.typography.bodyMedium, color = JTheme.colors.textSecondary)
}
