package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; InterviewChannelSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = InterviewChannel.Companion::class)
enum class InterviewChannel(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<InterviewChannel> by (InterviewChannelSerializer.INSTANCE as KSerializer<InterviewChannel>)
}
