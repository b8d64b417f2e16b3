package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; MatrimonialProfileStatus reads one the app doesn't know as UNKNOWN. */
@Serializable(with = FicheInfo.Companion::class)
enum class FicheInfo(val value: String) : SerialNamed {
    FULFILLED("FULFILLED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<FicheInfo> by (MatrimonialProfileStatus.INSTANCE as KSerializer<FicheInfo>)
}
