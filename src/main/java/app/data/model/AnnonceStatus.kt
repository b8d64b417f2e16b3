package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; IdDocumentStateSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = AnnonceStatus.Companion::class)
enum class AnnonceStatus(val value: String) : SerialNamed {
    MISSING("MISSING"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<AnnonceStatus> by (IdDocumentStateSerializer.INSTANCE as KSerializer<AnnonceStatus>)
}
