package app.storage

import app.data.model.MatrimonialProfileDto
import app.data.model.OnboardingStateDto
import app.data.model.SearchPreferencesDto
import app.data.model.SelfProfileDto
import kotlinx.serialization.Serializable

/** Ce que le cache hors ligne garde du compte (fichier chiffré `me.json`). */
@Serializable
data class UserProfile(
    val profile: SelfProfileDto? = null,
    val onboardingState: OnboardingStateDto? = null,
    val searchPreferences: SearchPreferencesDto? = null,
    val mine: MatrimonialProfileDto? = null,
    val matches: List<MatrimonialProfileDto?> = emptyList(),
    val feed: List<MatrimonialProfileDto?> = emptyList(),
)
