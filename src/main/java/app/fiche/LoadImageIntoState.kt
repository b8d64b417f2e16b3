/*
 * Decodes the image at a uri on the IO dispatcher, then publishes either the bitmap or a failure
 * flag. On API 28 and newer it uses ImageDecoder with DownsampleHeaderListener to cap the size.
 * Older versions go through ImageUtils.loadBitmapOriented.
 */
package app.fiche

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.MutableState
import app.photo.crop.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadImageIntoState(
    context: Context,
    uri: Uri,
    bitmapState: MutableState<Bitmap?>,
    loadFailedState: MutableState<Boolean>,
) {
    val loaded = withContext(Dispatchers.IO) {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(context.contentResolver, uri)
                ImageDecoder.decodeBitmap(source, DownsampleHeaderListener())
            } else {
                ImageUtils.loadBitmapOriented(context, uri)
            }
        }.getOrNull()
    }
    // runCatching turns any decode exception into null, which sets loadFailedState and leaves the
    // bitmap state unchanged.
    if (loaded != null) bitmapState.value = loaded else loadFailedState.value = true
}
