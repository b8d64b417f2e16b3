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
import app.data.model.PlatformPricingDto
import app.emoji.TipsScreen
import app.tips.TipDismissViewModel
import app.ui.components.EmptyStateCard
import app.ui.theme.appColors
import premium.features.PremiumFeature

@Composable
internal fun TokenUsageCardContent(pricing: PlatformPricingDto?) {
    Text(
        "À quoi servent vos tokens ?",
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium,
    )
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        val lines = buildList {
            // Request costs are listed unless the pricing explicitly disables them
            if (pricing?.requestTokensEnabled ?: true) {
                add("Envoyer une demande — 1 token")
                add("Accepter une demande — 1 token")
                add("Offrir le token d'acceptation — 1 token (remboursé si la demande est refusée)")
            }
            add("Transférer des tokens à un match — de 1 à 10")
            if (pricing != null) {
                val chatMedia = pricing.chatMedia
                if (chatMedia.enabled) {
                    // Counts and prices are truncated with toInt(); "média" takes an "s" only
                    // above 1, so 0 and 1 stay singular.
                    val mediaCount = chatMedia.mediaPerBlock.toInt()
                    add(
                        "$mediaCount média" + (if (mediaCount > 1) "s" else "") + " en discussion — " +
                            formatTokens(chatMedia.blockPrice.toInt()) + " le bloc",
                    )
                }
                val unlocks = pricing.unlocks
                if (unlocks.enabled) {
                    add("Débloquer le numéro de téléphone — " + formatTokens(unlocks.phonePrice.toInt()))
                    add("Débloquer une autre information — " + formatTokens(unlocks.otherInfoPrice.toInt()))
                }
                val profileViews = pricing.profileViews
                if (profileViews.enabled) {
                    add("Voir qui a consulté votre fiche — " + formatTokens(profileViews.price.toInt()))
                }
                val privacy = pricing.privacy
                val readReceipts = privacy.readReceipts
                // Each privacy option needs both flags: enabled alone does not list it.
                if (readReceipts.enabled && readReceipts.available) {
                    add("Accusés de réception et de lecture — " + formatTokens(readReceipts.price.toInt()))
                }
                val lastSeen = privacy.lastSeen
                if (lastSeen.enabled && lastSeen.available) {
                    add("Voir la dernière connexion — " + formatTokens(lastSeen.price.toInt()))
                }
                val welcomeGift = pricing.welcomeGift
                if (welcomeGift.enabled) {
                    val amount = welcomeGift.amount.toInt()
                    // Plural agreement for "offert": 1 gives "offert", 3 gives "offerts".
                    val plural = if (amount > 1) "s" else ""
                    add("Cadeau de bienvenue à la validation — " + formatTokens(amount) + " offert" + plural)
                }
            }
        }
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

@Composable
internal fun EmojiNoResultText(query: String) {
    Text(
        "Aucun emoji pour « $query ».",
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        color = appColors.textSecondary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
internal fun TipsPremiumContent(viewModel: TipDismissViewModel) {
    TipsScreen(viewModel = viewModel, feature = PremiumFeature.PROFILE)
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
        EmptyStateCard(
            title = "Aucune demande envoyée",
            message = "Parcourez les annonces et envoyez une demande de mise en relation à une fiche qui vous intéresse.",
        )
    }
}
