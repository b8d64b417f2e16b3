package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; PaymentProofStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = PaymentProofStatus.Companion::class)
enum class PaymentProofStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<PaymentProofStatus> by (PaymentProofStatusSerializer.INSTANCE as KSerializer<PaymentProofStatus>)
}
