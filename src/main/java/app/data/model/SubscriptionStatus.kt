package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; SubscriptionStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = SubscriptionStatus.Companion::class)
enum class SubscriptionStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<SubscriptionStatus> by (SubscriptionStatusSerializer.INSTANCE as KSerializer<SubscriptionStatus>)
}
