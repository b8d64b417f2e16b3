/*
 * Checks chat attachments against per-kind MIME and size limits, and formats sizes and durations
 * as French-style labels. validateAttachment looks up the MediaRule for the kind and normalizes
 * the MIME type with normalizeMimeType. It then returns a French error message, or null when the
 * file is accepted. formatSize and formatDuration are independent display helpers.
 */
package app.chat

import app.data.model.MediaKind
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

internal object MediaLimits {
    /**
     * maxBytes is counted in binary megabytes (8388608 = 8 × 1024 × 1024), and maxLabel is the
     * text shown in the size error.
     */
    val rulesByKind: Map<MediaKind, MediaRule> = mapOf(
        MediaKind.IMAGE to MediaRule(
            mimes = listOf(
                "image/png",
                "image/jpeg",
                "image/webp"
            ), maxBytes = 8388608L, maxLabel = "8 Mo",
            noun = "une image", labelFr = "Photo"
        ),
        MediaKind.VIDEO to MediaRule(
            mimes = listOf(
                "video/mp4",
                "video/webm"
            ), maxBytes = 41943040L, maxLabel = "40 Mo",
            noun = "une vidéo", labelFr = "Vidéo"
        ),
        MediaKind.VOICE to MediaRule(
            mimes = listOf(
                "audio/webm",
                "audio/ogg",
                "audio/mp4",
                "audio/mpeg",
                "audio/wav",
                "audio/x-wav",
                "audio/aac",
                "audio/x-m4a",
                "audio/flac"
            ), maxBytes = 15728640L, maxLabel = "15 Mo",
            noun = "un audio", labelFr = "Message vocal"
        ),
        MediaKind.DOCUMENT to MediaRule(
            mimes = listOf(
                "application/pdf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "text/plain",
                "text/csv"
            ), maxBytes = 15728640L, maxLabel = "15 Mo",
            noun = "un document", labelFr = "Document"
        )
    )

    /**
     * Drops any parameters after ';', then trims and lowercases with the root locale, so
     * "Image/PNG; q=1" becomes "image/png".
     */
    fun normalizeMimeType(mime: String): String {
        return mime.substringBefore(
                ';'
            ).trim().lowercase(Locale.ROOT)
    }

    fun formatSize(bytes: Long): String {
        // Under 1024 the raw byte count is shown, e.g. 512 gives "512 o".
        if (bytes < 1024L) {
            return "$bytes o"
        }
        val kb = bytes / 1024.0
        // Kilobytes are rounded to whole numbers with French grouping, e.g. 2048 bytes gives "2
        // Ko".
        if (kb < 1024.0) {
            val nf =
                NumberFormat.getNumberInstance(
                    Locale.FRANCE
                )
            nf.maximumFractionDigits = 0
            val formatted =
                nf.format(kb)
            return formatted + " Ko"
        }
        val nf =
            NumberFormat.getNumberInstance(
                Locale.FRANCE
            )
        // From 1024 Ko upward one decimal is kept with a French comma, e.g. 1572864 bytes gives
        // "1,5 Mo".
        nf.maximumFractionDigits = 1
        val formatted =
            nf.format(kb / 1024.0)
        return formatted + " Mo"
    }

    fun formatDuration(seconds: Double): String {
        // Rounds to whole seconds and clamps negative values to zero, so -3.2 gives 0.
        val total = Math.max(
            0,
            seconds.roundToInt()
        )
        // Minutes are not capped at 60, and seconds are zero-padded, e.g. 125.4 seconds gives
        // "2:05".
        return "${total / 60}:${
            "${total % 60}".padStart(2, '0')
        }"
    }

    fun validateAttachment(
        kind: MediaKind,
        mime: String,
        size: Long,
    ): String? {
        // A kind with no rule passes without any check.
        val rule = rulesByKind[kind] ?: return null
        val normalized =
            normalizeMimeType(mime)
        // An empty MIME type after normalization skips the format check, so only the size is
        // tested; a format error is reported before a size error.
        return if (normalized.length > 0 && !rule.mimes.contains(
                normalized
            )
        ) {
            "Format de fichier non autorisé pour " +
                rule.noun + "."
        } else if (size > rule.maxBytes) {
            "Le fichier dépasse la taille maximale autorisée (" +
                rule.maxLabel + ")."
        } else null
    }
}
