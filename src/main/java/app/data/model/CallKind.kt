package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; CallKind2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = CallKind.Companion::class)
enum class CallKind(val value: String) : SerialNamed {
    AUDIO("AUDIO"),
    VIDEO("VIDEO"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<CallKind> by (CallKind2.INSTANCE as KSerializer<CallKind>)
}
