/*
 * Lists what tokens are spent on, as bullet lines built from the platform pricing. The lines are
 * assembled first in a fixed order and then drawn. A null pricing still shows the three request
 * costs and the transfer line. Every option after those needs a non-null pricing and its own
 * enabled flag. Amounts are the pricing's credit fields cut to Int, and formatTokens adds the
 * plural.
 */
package app.match.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.PlatformPricingDto

/**
 * Emits a title and a column straight into the caller's layout, so the enclosing container decides
 * how they stack.
 */
@Composable
internal fun TokenUsageCardContent(pricing: PlatformPricingDto?) {
    Text(
        "À quoi servent vos tokens ?",
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium,
    )
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // buildList keeps insertion order, so the bullets appear in the order of the add calls
        // below.
        val lines = buildList {
            // Request costs are listed unless the pricing explicitly disables them
            if (pricing?.requireTokensForMatchRequests ?: true) {
                // These three lines have fixed amounts and show whenever pricing is null.
                add("Envoyer une demande — 1 token")
                add("Accepter une demande — 1 token")
                add("Offrir le token d'acceptation — 1 token (remboursé si la demande est refusée)")
            }
            // The transfer line is listed whatever the pricing says.
            add("Transférer des tokens à un match — de 1 à 10")
            if (pricing != null) {
                val chatMedia = pricing.mediaBilling
                if (chatMedia.enabled) {
                    // Counts and prices are truncated with toInt(); "média" takes an "s" only
                    // above 1, so 0 and 1 stay singular.
                    val mediaCount = chatMedia.mediasPerBlock.toInt()
                    // For example, mediasPerBlock 3 and creditsPerBlock 2 read "3 médias en
                    // discussion — 2 tokens le bloc".
                    add(
                        "$mediaCount média" + (if (mediaCount > 1) "s" else "") + " en discussion — " +
                            formatTokens(chatMedia.creditsPerBlock.toInt()) + " le bloc",
                    )
                }
                // The two unlock lines are added together or not at all, both governed by
                // vaultShare.enabled.
                val unlocks = pricing.vaultShare
                if (unlocks.enabled) {
                    add("Débloquer le numéro de téléphone — " + formatTokens(unlocks.phoneCredits.toInt()))
                    add("Débloquer une autre information — " + formatTokens(unlocks.otherCredits.toInt()))
                }
                val profileViews = pricing.profileViewsUnlock
                if (profileViews.enabled) {
                    add("Voir qui a consulté votre fiche — " + formatTokens(profileViews.credits.toInt()))
                }
                val privacy = pricing.messagingInsights
                val readReceipts = privacy.readReceipts
                // Each privacy option needs both flags: enabled alone does not list it.
                if (readReceipts.enabled && readReceipts.billed) {
                    add("Accusés de réception et de lecture — " + formatTokens(readReceipts.credits.toInt()))
                }
                val lastSeen = privacy.lastSeen
                if (lastSeen.enabled && lastSeen.billed) {
                    add("Voir la dernière connexion — " + formatTokens(lastSeen.credits.toInt()))
                }
                val welcomeGift = pricing.welcomeGift
                if (welcomeGift.enabled) {
                    val amount = welcomeGift.credits.toInt()
                    // Plural agreement for "offert": 1 gives "offert", 3 gives "offerts".
                    val plural = if (amount > 1) "s" else ""
                    add("Cadeau de bienvenue à la validation — " + formatTokens(amount) + " offert" + plural)
                }
            }
        }
        // Each line becomes a row: a bold bullet in the primary colour, an 8 dp gap, then the
        // text. The text takes the rest of the width, so long lines wrap beside the bullet.
        lines.forEach { line ->
            Row {
                Text(
                    "•",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    line,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/** "1 token", "3 tokens": the plural only above 1. */
private fun formatTokens(count: Int): String = "$count token" + if (count > 1) "s" else ""
