/*
 * Holds the shared page-rendering width limit, aspect ratio and shape, and renders one PDF page to
 * a white ARGB bitmap under the renderer's mutex.
 */
package app.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.core.graphics.createBitmap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal const val MAX_RENDER_WIDTH_PX = 2000
internal const val PageAspectRatio = 0.72f
internal val PageShape = RoundedCornerShape(12.dp)

// ——— Rendu PDF : placeholder léger + rendu bitmap à la demande.

internal suspend fun renderPageBitmap(pageState: Mutex, renderer: PdfRenderer, pageIndex: Int, renderWidthPx: Int): ImageBitmap? {
    return pageState.withLock {
        val page = renderer.openPage(pageIndex)
        try {
            val width = renderWidthPx.coerceIn(1, MAX_RENDER_WIDTH_PX)
            // This uses integer math: width 1000 on a 600x800 page gives max(1000/600=1,
            // 800*1000/600=1333) = 1333 px, keeping the page's proportions.
            val height = (width / page.width).coerceAtLeast(page.height * width / page.width)
            val bmp = createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bmp.eraseColor(Color.WHITE)
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            bmp.asImageBitmap()
        } catch (_: Throwable) {
            null
        } finally {
            page.close()
        }
    }
}
