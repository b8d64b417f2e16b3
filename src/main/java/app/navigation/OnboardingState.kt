package app.navigation

import app.data.model.Profile

/**
 * The shell's wait for the member's profile ([AnnonceScreenLoader]): loading, the profile (cached
 * or synced; null when the account has none yet), or no answer within 8 s ([Pseudonym]).
 */
sealed interface OnboardingState {
    object Loading : OnboardingState

    data class Loaded(val profile: Profile?) : OnboardingState

    object Pseudonym : OnboardingState
}
