package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; ShareEventAction reads one the app doesn't know as UNKNOWN. */
@Serializable(with = GrantState.Companion::class)
enum class GrantState(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<GrantState> by (ShareEventAction.INSTANCE as KSerializer<GrantState>)
}
