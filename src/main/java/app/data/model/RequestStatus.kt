package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; DisclosureRequestStatus reads one the app doesn't know as UNKNOWN. */
@Serializable(with = RequestStatus.Companion::class)
enum class RequestStatus(val value: String) : SerialNamed {
    PENDING("PENDING"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<RequestStatus> by (DisclosureRequestStatus.INSTANCE as KSerializer<RequestStatus>)
}
