package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; ComplianceHoldReasonSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ComplianceHoldReason.Companion::class)
enum class ComplianceHoldReason(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<ComplianceHoldReason> by (ComplianceHoldReasonSerializer.INSTANCE as KSerializer<ComplianceHoldReason>)
}
