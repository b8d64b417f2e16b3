package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; CreditRequestStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = CreditRequestStatus.Companion::class)
enum class CreditRequestStatus(val value: String) : SerialNamed {
    PENDING("PENDING"),
    ACCEPTED("ACCEPTED"),
    DECLINED("DECLINED"),
    CANCELLED("CANCELLED"),
    EXPIRED("EXPIRED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<CreditRequestStatus> by (CreditRequestStatusSerializer.INSTANCE as KSerializer<CreditRequestStatus>)
}
