package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; MessageThreadKindSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ThreadKind.Companion::class)
enum class ThreadKind(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<ThreadKind> by (MessageThreadKindSerializer.INSTANCE as KSerializer<ThreadKind>)
}
