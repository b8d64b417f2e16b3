package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; CallStatus2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = CallStatus.Companion::class)
enum class CallStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<CallStatus> by (CallStatus2.INSTANCE as KSerializer<CallStatus>)
}
