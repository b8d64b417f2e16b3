package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; CatalogItemKindSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = CatalogItemKind.Companion::class)
enum class CatalogItemKind(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<CatalogItemKind> by (CatalogItemKindSerializer.INSTANCE as KSerializer<CatalogItemKind>)
}
