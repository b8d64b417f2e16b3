/*
 * Draws one PDF page at the width available in its BoxWithConstraints scope, showing a page-shaped
 * spinner until renderPageBitmap returns an image.
 */
package app.pdf

import android.graphics.pdf.PdfRenderer
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.sync.Mutex

@Composable
internal fun BoxWithConstraintsScope.PdfPageContent(density: Density, pageIndex: Int, pageState: Mutex, renderer: PdfRenderer) {
    // Largeur disponible en pixels, bornée à [1, MAX_RENDER_WIDTH_PX] (infinie -> borne haute).
    val renderWidthPx = with(density) { maxWidth.toPx() }.toInt().coerceIn(1, MAX_RENDER_WIDTH_PX)
    // Keyed by page and pixel width, so a resize resets the state to null and shows the
    // placeholder until the new render finishes; for example, 360.dp at density 3 renders 1080 px
    // wide.
    val bitmapState = remember(pageIndex, renderWidthPx) { mutableStateOf<ImageBitmap?>(null) }

    // If rendering returns null, the spinner simply stays.
    LaunchedEffect(pageIndex, renderWidthPx) {
        bitmapState.value = renderPageBitmap(pageState, renderer, pageIndex, renderWidthPx)
    }

    val bitmap = bitmapState.value
    if (bitmap != null) {
        // Crop fills the full width; the bitmap already matches the render width, with its height
        // derived from the page's proportions.
        Image(
            bitmap = bitmap,
            contentDescription = "Page ${pageIndex + 1}",
            modifier = Modifier
                .fillMaxWidth()
                .shadow(10.dp, PageShape)
                .clip(PageShape),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The placeholder uses PageAspectRatio (width/height 0.72) so that the list keeps a
        // plausible height before pages are rendered.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(PageAspectRatio)
                .clip(PageShape),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(color = Color.Black)
        }
    }
}
