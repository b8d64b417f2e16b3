package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; MatchRequestStatus reads one the app doesn't know as UNKNOWN. */
@Serializable(with = RequestStatus2.Companion::class)
enum class RequestStatus2(val value: String) : SerialNamed {
    PENDING("PENDING"),
    ACCEPTED("ACCEPTED"),
    DECLINED("DECLINED"),
    CANCELLED("CANCELLED"),
    EXPIRED("EXPIRED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<RequestStatus2> by (MatchRequestStatus.INSTANCE as KSerializer<RequestStatus2>)
}
