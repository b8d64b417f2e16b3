package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; MessageVisibilitySerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = MessageVisibility.Companion::class)
enum class MessageVisibility(val wire: String) : SerialNamed {
    STANDARD("STANDARD"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = wire

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<MessageVisibility> by (MessageVisibilitySerializer.INSTANCE as KSerializer<MessageVisibility>)
}
