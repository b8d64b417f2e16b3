/*
 * Checks MediaLimits' attachment rules and its display text. validateAttachment returns null when
 * a file is allowed and a French error message when it is not. formatSize renders byte counts and
 * formatDuration renders seconds.
 */
package app.chat

import app.data.model.MediaKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Which attachments a message may carry, and how sizes and voice durations are shown. */
class MediaLimitsTest {
    @Test
    fun formatIsCheckedBeforeSize() {
        // 8388608 is 8 × 1024 × 1024, exactly the 8 Mo limit, so it passes, and one byte more is
        // refused. The MIME type still counts as JPEG with mixed case and a parameter.
        assertNull(MediaLimits.validateAttachment(MediaKind.IMAGE, "Image/JPEG; charset=binary", 8388608L))
        assertEquals(
            "Le fichier dépasse la taille maximale autorisée (8 Mo).",
            MediaLimits.validateAttachment(MediaKind.IMAGE, "image/png", 8388609L),
        )
        // The zip is far over any size limit, yet the format message comes back, so the format
        // check runs before the size check.
        assertEquals(
            "Format de fichier non autorisé pour un document.",
            MediaLimits.validateAttachment(MediaKind.DOCUMENT, "application/zip", 99999999L),
        )
        assertNull(MediaLimits.validateAttachment(MediaKind.DOCUMENT, "application/pdf", 1024L))
    }

    @Test
    fun sizesAndDurations() {
        assertEquals("512 o", MediaLimits.formatSize(512))
        assertEquals("2 Ko", MediaLimits.formatSize(2048))
        // 1572864 is 1.5 × 1024 × 1024 and is shown with a comma decimal.
        assertEquals("1,5 Mo", MediaLimits.formatSize(1572864))
        // 64.6 seconds rounds to 65, which gives 1:05, and a negative time is clamped to 0:00.
        assertEquals("1:05", MediaLimits.formatDuration(64.6))
        assertEquals("0:00", MediaLimits.formatDuration(-3.0))
    }
}
