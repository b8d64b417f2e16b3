/*
 * Holds the whole profile screen as one immutable value, replaced by copy whenever a stream
 * reports something new. Defaults describe a screen with nothing loaded yet, except versionGate,
 * which starts as a default AndroidVersionGateDto instead of null. The display name falls back
 * from profile name to account name to email, skipping null or blank values, and ends at a fixed
 * label.
 */
package app.match.ui

import app.data.model.AndroidVersionGateDto
import app.data.model.EntitlementDto
import app.data.model.PlatformPricingDto
import app.data.model.RequestDto2 as MatchRequestDto
import app.data.model.ReferralStatsDto
import app.data.model.SelfProfileDto

/**
 * ==============================
 * UI STATE
 * ==============================
 */

data class UiState(
    val profile: SelfProfileDto? = null,
    val profileLoaded: Boolean = false,
    val versionGate: AndroidVersionGateDto? = AndroidVersionGateDto(),
    val email: String? = null,
    val accountName: String? = null,
    val entitlement: EntitlementDto? = null,
    val received: List<MatchRequestDto> = emptyList(),
    val sent: List<MatchRequestDto> = emptyList(),
    val threadsCount: Int = 0,
    val referral: ReferralStatsDto? = null,
    val myPhotoUrl: String? = null,
    val pricing: PlatformPricingDto? = null,
    val signingOut: Boolean = false
) {
    /** Best available display name for the current user. */
    fun getDisplayName(): String =
        profile?.displayName?.takeIf { it.isNotBlank() }
            ?: accountName?.takeIf { it.isNotBlank() }
            ?: email?.takeIf { it.isNotBlank() }
            ?: "Membre"
}

/**
 * Second name for UiState, so code using either name refers to the same type.
 */
typealias ProfileUiState = UiState
