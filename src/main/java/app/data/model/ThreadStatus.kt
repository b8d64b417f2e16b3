package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; MessageThreadStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ThreadStatus.Companion::class)
enum class ThreadStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<ThreadStatus> by (MessageThreadStatusSerializer.INSTANCE as KSerializer<ThreadStatus>)
}
