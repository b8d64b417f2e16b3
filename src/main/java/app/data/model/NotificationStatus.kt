package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; NotificationStatus2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = NotificationStatus.Companion::class)
enum class NotificationStatus(val value: String) : SerialNamed {
    ENABLED("ENABLED"),
    NOT_CONFIGURED("NOT_CONFIGURED"),
    UNAVAILABLE("UNAVAILABLE"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<NotificationStatus> by (NotificationStatus2.INSTANCE as KSerializer<NotificationStatus>)
}
