package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; VerificationRequestStatus reads one the app doesn't know as UNKNOWN. */
@Serializable(with = VerificationStatus.Companion::class)
enum class VerificationStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<VerificationStatus> by (VerificationRequestStatus.INSTANCE as KSerializer<VerificationStatus>)
}
