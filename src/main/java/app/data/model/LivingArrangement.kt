package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; LivingArrangementSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = LivingArrangement.Companion::class)
enum class LivingArrangement(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<LivingArrangement> by (LivingArrangementSerializer.INSTANCE as KSerializer<LivingArrangement>)
}
