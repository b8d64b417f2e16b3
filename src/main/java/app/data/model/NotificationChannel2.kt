package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; NotificationChannel3 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = NotificationChannel2.Companion::class)
enum class NotificationChannel2(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<NotificationChannel2> by (NotificationChannel3.INSTANCE as KSerializer<NotificationChannel2>)
}
