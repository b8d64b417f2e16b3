package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.data.model.RequestStatus2
import app.match.ui.TokenStats as RequestStats
import app.match.ui.ProfileUiState as RequestsUiState
import app.tokens.showStatistics as RequestStatsCard
import app.deck.DeckUiState as SavedProfilesUiState
import app.ui.components.SectionHeader

/**
 * Dispatch table — renders the card or list item selected by [opcode] from the current [state]:
 * 2 the favourites' header ([SavedProfilesUiState]), 3 the profile tab's statistics card
 * ([RequestsUiState]). The other opcodes wait outside the build (ProfileListContentRest.kt).
 */
class ProfileListContent(
    @JvmField val state: State<*>,
    @JvmField val opcode: Int,
) {

    @Composable
    fun Content() {
        when (opcode) {
            2 -> {
                val count = (state.value as SavedProfilesUiState).favorites.size
                // Plural only above one, for example "0 profil", "1 profil", "2 profils".
                val plural = if ((state.value as SavedProfilesUiState).favorites.size > 1) "s" else ""
                SectionHeader(
                    "$count profil$plural mis de côté",
                    "Les profils que vous avez mis de côté pour les retrouver facilement.",
                )
            }
            3 -> {
                val value = state.value as RequestsUiState
                // Stats stay enabled when no settings are loaded; the app loads no such settings.
                val statsEnabled = true
                val received = value.received
                val sent = value.sent
                val pending = received.count { it.status == RequestStatus2.PENDING }
                val accepted = received.count { it.status == RequestStatus2.ACCEPTED }
                val declined = received.count { it.status == RequestStatus2.DECLINED }
                // Received requests with any status other than the three counted above.
                val other = received.size - pending - accepted - declined
                val sentAccepted = sent.count { it.status == RequestStatus2.ACCEPTED }
                // For example, 3 accepted out of 4 sent gives 0.75. No sent requests gives 0.
                val acceptanceRate = if (sent.isNotEmpty()) sentAccepted.toFloat() / sent.size else 0.0f
                val entitlement = value.entitlement
                // A missing entitlement or usage count gives 0.
                val used = entitlement?.consumed?.toInt() ?: 0
                val limit = entitlement?.limits?.maxNewMatchesPerMonth?.toInt() ?: 0
                // For example, 12 used of 20 gives 0.6. A limit of 0 or none gives 0. The ratio is
                // not clamped, so use above the limit exceeds 1.
                val usageRatio = if (limit > 0) used.toFloat() / limit else 0.0f
                val stats = RequestStats(
                    received.size, pending, accepted, declined, other,
                    sent.size, sentAccepted, value.threadsCount, acceptanceRate, used,
                    limit, usageRatio, statsEnabled,
                )
                // A missing or blank period label falls back to "ce mois".
                val period = (state.value as RequestsUiState).entitlement?.periodLabel
                    ?.takeIf { !it.isBlank() } ?: "ce mois"
                RequestStatsCard(stats, period)
            }
            // Opcodes 0, 1 and 4 and up wait outside the build in ProfileListContentRest.kt: what
            // they draw (the account card, the preferences section, the requests' activity and
            // highlights) exists nowhere in the tree, and nothing in the build asks for them.
            else -> throw UnsupportedOperationException("ProfileListContent opcode $opcode")
        }
    }
}
