package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; PolygamyArrangement2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = PolygamyArrangement.Companion::class)
enum class PolygamyArrangement(val value: String) : SerialNamed {
    WITH_CO_WIVES("WITH_CO_WIVES"),
    SEPARATE_HOME("SEPARATE_HOME"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<PolygamyArrangement> by (PolygamyArrangement2.INSTANCE as KSerializer<PolygamyArrangement>)
}
