package app.fiche

import app.chat.MediaLimits
import app.data.model.MediaKind

/** The gallery's video check: the media limits' video rule (format, then size). */
internal object MediaValidator {
    val allowedTypes: List<String> get() = MediaLimits.rulesByKind.getValue(MediaKind.VIDEO).mimes

    /** The message that rejects the file, or null when it is accepted. */
    fun validate(size: Long, contentType: String): String? =
        MediaLimits.validateAttachment(MediaKind.VIDEO, contentType, size)
}
