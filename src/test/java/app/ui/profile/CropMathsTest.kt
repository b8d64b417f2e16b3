package app.ui.profile

import app.fiche.CropRect
import app.fiche.CropTransform
import org.junit.Assert.assertEquals
import org.junit.Test

/** Crop: the frame on screen maps back to source pixels; the pan stays inside the image. */
class CropMathsTest {

    @Test
    fun frameMapsToSourcePixelsThroughZoomPanAndTurns() {
        // 4000x3000 into a 1000x1000 frame: the fit scale is 1/3, the frame covers 3000x3000.
        assertEquals(CropRect(500, 0, 3000, 3000), computeFitOffset(CropTransform(1f, 0f, 0f, 0), 4000, 3000, 1000f, 1000f))
        // Zoom 2 halves the covered area around the centre.
        assertEquals(CropRect(1250, 750, 1500, 1500), computeFitOffset(CropTransform(2f, 0f, 0f, 0), 4000, 3000, 1000f, 1000f))
        // One quarter turn (and -3, the same turn) swaps the axes back to the unrotated bitmap.
        val turned = computeFitOffset(CropTransform(1f, 0f, 0f, 1), 4000, 3000, 1000f, 1000f)
        assertEquals(CropRect(500, 0, 3000, 3000), turned)
        assertEquals(turned, computeFitOffset(CropTransform(1f, 0f, 0f, -3), 4000, 3000, 1000f, 1000f))
    }

    @Test
    fun panIsClampedToHalfTheOverflow() {
        val clamped = clampOffset(CropTransform(1f, 500f, 40f, 0), 4000, 3000, 1000f, 1000f)
        assertEquals(166.67f, clamped.offsetX, 0.01f)
        assertEquals(0f, clamped.offsetY, 0f)
        // At the limit the frame sits on the bitmap's left edge.
        assertEquals(0, computeFitOffset(clamped, 4000, 3000, 1000f, 1000f).left)
        // An image smaller than the frame (zoom below 1) allows no pan at all.
        val small = clampOffset(CropTransform(0.5f, 30f, -30f, 0), 4000, 3000, 1000f, 1000f)
        assertEquals(0f, small.offsetX, 0f)
        assertEquals(0f, small.offsetY, 0f)
    }
}
