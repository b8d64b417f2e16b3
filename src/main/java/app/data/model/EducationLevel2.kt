package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; EducationLevel3 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = EducationLevel2.Companion::class)
enum class EducationLevel2(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<EducationLevel2> by (EducationLevel3.INSTANCE as KSerializer<EducationLevel2>)
}
