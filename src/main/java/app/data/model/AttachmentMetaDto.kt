/*
 * Holds metadata for one attachment, with every field defaulted so that any key missing from the
 * input takes its default.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
public data class AttachmentMetaDto(
    public val mime: String = "",
    public val sizeBytes: Double = 0.0,
    public val fileName: String? = null,
    public val durationSec: Double? = null,
    public val width: Double? = null,
    public val height: Double? = null,
)
