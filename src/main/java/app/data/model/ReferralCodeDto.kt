package app.data.model

import kotlinx.serialization.Serializable

/** Code de parrainage. */
@Serializable
data class ReferralCodeDto(val code: String)
