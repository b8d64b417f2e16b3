package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; WealthLevel reads one the app doesn't know as UNKNOWN. */
@Serializable(with = LivingStandard.Companion::class)
enum class LivingStandard(val value: String) : SerialNamed {
    MODEST("MODEST"),
    AVERAGE("AVERAGE"),
    COMFORTABLE("COMFORTABLE"),
    COMPLICATED("COMPLICATED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<LivingStandard> by (WealthLevel.INSTANCE as KSerializer<LivingStandard>)
}
