package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; EmploymentStatus2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = EmploymentStatus.Companion::class)
enum class EmploymentStatus(val value: String) : SerialNamed {
    EMPLOYED("EMPLOYED"),
    UNEMPLOYED("UNEMPLOYED"),
    STABLE("STABLE"),
    UNSTABLE("UNSTABLE"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<EmploymentStatus> by (EmploymentStatus2.INSTANCE as KSerializer<EmploymentStatus>)
}
