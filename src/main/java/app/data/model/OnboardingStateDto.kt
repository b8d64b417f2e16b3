package app.data.model

import kotlinx.serialization.Serializable

/**
 * Vue agrégée de l'état d'onboarding.
 */
@Serializable
data class OnboardingStateDto(
    val accountStatus: ProfileStatus = ProfileStatus.UNKNOWN,
    val gender: Gender? = null,
    val ficheStatus: FicheInfo? = null,
    val ficheSubmitted: Boolean = false,
    val hasCriteria: Boolean = false,
    val idDocument: AnnonceStatus = AnnonceStatus.UNKNOWN,
)

/** The onboarding flags, as the browse and navigation code name them. */
typealias OnboardingState = OnboardingStateDto
