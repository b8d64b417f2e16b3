/*
 * Shows a full-screen dialog that downloads a document on IO and shows a spinner meanwhile. It
 * then displays the result either as a zoomable, pannable list of PDF pages or as a zoomable
 * image. showMessageDialog owns the DocumentState and drives the download, while PdfViewer opens a
 * PdfRenderer over the cached file and hands it, with one Mutex per renderer, to each list item so
 * that page rendering is serialized. Zoom and pan are applied through graphicsLayer to the whole
 * list or image, not to each page.
 */
package app.pdf

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.deck.PageListLambda
import app.ui.CachePolicy
import app.util.rememberImageModel
import coil3.compose.AsyncImage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

@Composable
private fun PdfViewer(file: File) {
    // Opens the renderer once per file; if the PdfRenderer constructor throws, the descriptor is
    // closed before rethrowing, and any failure yields null, which shows the error text.
    val renderer = remember(file) {
        runCatching {
            val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            try {
                PdfRenderer(descriptor)
            } catch (e: Throwable) {
                descriptor.close()
                throw e
            }
        }.getOrNull()
    }
    // Closes the renderer when the file changes or the viewer leaves composition, matching the
    // remember(file) key above.
    DisposableEffect(file) {
        onDispose { renderer?.close() }
    }
    if (renderer == null) {
        Text(
            text = "Impossible d'afficher ce document.",
            modifier = Modifier.padding(horizontal = 32.dp),
            color = Color.Black.copy(alpha = 0.85f),
            style = MaterialTheme.typography.bodyMedium,
        )
        return
    }
    val pageCount = renderer.pageCount
    // One Mutex per renderer is shared by every page item, since PdfRenderer allows only one open
    // page at a time.
    val pageState = remember(renderer) { Mutex() }
    var scale by remember { mutableStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Gesture deltas compound: scale is multiplied by each zoom factor (1.0, then ×1.5, then ×2.0
    // gives 3.0) and pan offsets are summed.
    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        scale *= zoomChange
        offset += panChange
    }
    Box(modifier = Modifier.fillMaxSize().transformable(state = transformState)) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                    translationX = offset.x
                    translationY = offset.y
                },
            contentPadding = PaddingValues(start = 16.dp, top = 56.dp, end = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Each item builds a PageListLambda from all page indices, the renderer, the shared
            // mutex and 1, and draws its Content for this index.
            items(count = pageCount) { pageIndex -> with(PageListLambda((0 until pageCount).toList(), renderer, pageState, 1)) { Content(pageIndex) } }
        }
    }
}

@Composable
internal fun PageImage(renderer: PdfRenderer, pageState: Mutex, pageIndex: Int) {
    val density: Density = LocalDensity.current
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        PdfPageContent(density = density, pageIndex = pageIndex, pageState = pageState, renderer = renderer)
    }
}

@Composable
fun showMessageDialog(
    title: String?,
    message: String?,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed by title, so a new title restarts from DocumentLoading(null) and the LaunchedEffect
    // below downloads again.
    val bitmapState = remember(title) { mutableStateOf<DocumentState>(DocumentLoading(null)) }
    LaunchedEffect(title) {
        // Progress callbacks replace the state with DocumentLoading(fraction) until the final
        // result overwrites it.
        val onProgress: (Float) -> Unit = { progress -> bitmapState.value = DocumentLoading(progress) }
        // title is passed as the URL, and the download and file writing run on Dispatchers.IO.
        bitmapState.value = withContext(Dispatchers.IO) { downloadDocument(title, context, onProgress) }
    }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // DocumentFailed and any other state draw nothing, leaving only the OK button.
            when (val state = bitmapState.value) {
                is DocumentPdf -> PdfViewer(file = state.file)
                is DocumentImage -> imageBitmap(data = state.bytes, contentType = message)
                is DocumentLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                else -> Unit
            }
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
                Text("OK")
            }
        }
    }
}

@Composable
private fun imageBitmap(data: ByteArray, contentType: String?) {
    var zoom by remember { mutableStateOf(1.0f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        zoom *= zoomChange
        offset += panChange
    }

    Box(
        modifier = Modifier.fillMaxSize().transformable(state = transformState),
        contentAlignment = Alignment.Center,
    ) {
        // CachePolicy.NONE is passed for these in-memory bytes; message arrives here as
        // contentType and is used only as the content description.
        val model = rememberImageModel(data, CachePolicy.NONE)
        AsyncImage(
            model = model,
            contentDescription = contentType,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = zoom
                    scaleY = zoom
                    translationX = offset.x
                    translationY = offset.y
                },
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
        )
    }
}
