/*
 * Shows a crop dialog for the image behind a content Uri and passes the result bytes out through
 * onConfirm. CropDialog loads the bitmap on the IO dispatcher with loadBitmapOriented, which
 * decodes it downsampled and turned upright from its EXIF orientation. It then sizes a crop frame
 * from the container and the aspect ratio, and shares its MutableState holders with
 * PhotoCropScreen. The holders keyed on uri start fresh for each new image.
 */
package app.photo.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.fiche.CropTransform
import app.fiche.PhotoCropScreen
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageUtils {
  companion object {

    @Composable
    fun CropDialog(
      uri: Uri,
      onDismiss: () -> Unit,
      onConfirm: (ByteArray) -> Unit,
      aspectRatio: Float? = 1f,
      title: String = "Recadrer votre photo"
    ) {
      val context = LocalContext.current
      val density = LocalDensity.current

      val scope = rememberCoroutineScope()

      val imageState = remember(uri) { mutableStateOf<Bitmap?>(null) }
      val loadError = remember(uri) { mutableStateOf(false) }

      val cropTransform = remember(uri) { mutableStateOf(CropTransform(1.0F, 0.0F, 0.0F, 0)) }
      val isSaving = remember(uri) { mutableStateOf(false) }
      val isDirty = remember(uri) { mutableStateOf(false) }

      // Not keyed on uri, so it survives a change of image. Until it holds a real size, the frame
      // below works out to 0 by 0.
      val containerSize = remember { mutableStateOf(IntSize(0, 0)) }

      // Restarts whenever uri changes. runCatching turns any failure into null, so a bad image
      // only sets loadError.
      LaunchedEffect(uri) {
        val bitmap = withContext(Dispatchers.IO) {
          runCatching { loadBitmapOriented(context, uri) }.getOrNull()
        }
        imageState.value = bitmap
        loadError.value = bitmap == null
      }

      // A margin of 24 dp on each side. At density 2 that is 96 px in total, so a 1080 by 1920
      // container gives a 984 by 1824 frame; negative sizes clamp to 0.
      val padding = with(density) { 24.dp.toPx() } * 2

      var frameWidth = containerSize.value.width - padding
      if (frameWidth < 0f) {
        frameWidth = 0.0f
      }

      var frameHeight = containerSize.value.height - padding
      if (frameHeight < 0f) {
        frameHeight = 0.0f
      }

      // Fits the frame to width over height: a frame wider than the ratio loses width, otherwise
      // height follows width. Ratio 1 turns 984 by 1824 into 984 by 984, and null keeps the full
      // area.
      if (aspectRatio != null) {
        if (frameHeight > 0f && frameWidth / frameHeight > aspectRatio) {
          frameWidth = aspectRatio * frameHeight
        } else if (aspectRatio != 0.0f) {
          frameHeight = frameWidth / aspectRatio
        } else {
          frameHeight = frameWidth
        }
      }

      val isSquare = aspectRatio == 1.0f

      // Ignores dismiss requests while saving. isSaving.value is read when the request comes, so
      // the remembered lambda stays current.
      val dialog = remember(isSaving) { { if (!isSaving.value) onDismiss() } }

      Dialog(
        onDismissRequest = dialog,
        properties = DialogProperties(usePlatformDefaultWidth = false)
      ) {
        PhotoCropScreen(
          title,
          containerSize,
          frameWidth,
          frameHeight,
          density,
          cropTransform,
          imageState,
          loadError,
          isSquare,
          isDirty,
          isSaving,
          onDismiss,
          scope,
          onConfirm
        )
      }
    }

    fun unboxBoolean(state: MutableState<Boolean>): Boolean = state.value

    /**
     * Opens the Uri three times (bounds, pixels, EXIF), so it must yield the same data each time.
     * Returns null when a stream can't be opened or the bounds or pixels can't be decoded.
     */
    @Throws(IOException::class)
    fun loadBitmapOriented(context: Context, imageUri: Uri): Bitmap? {
      val contentResolver = context.contentResolver

      val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
      }

      contentResolver.openInputStream(imageUri)?.use { stream ->
        BitmapFactory.decodeStream(stream, null, options)
        options // a bounds-only decode returns no bitmap: only a stream that can't open fails here
      } ?: return null

      if (options.outWidth <= 0 || options.outHeight <= 0) return null

      // Halves both sides while either half is still at least 2048. A 5000 by 3000 image gives
      // scale 2, decoding to about 2500 by 1500, and the longest decoded side stays under 4096.
      var scale = 1
      val maxSize = 2048

      var w = options.outWidth
      var h = options.outHeight

      while (w / 2 >= maxSize || h / 2 >= maxSize) {
        w /= 2
        h /= 2
        scale *= 2
      }

      val decodeOptions = BitmapFactory.Options().apply {
        inSampleSize = scale
      }

      val bitmap = contentResolver.openInputStream(imageUri)?.use { stream ->
        BitmapFactory.decodeStream(stream, null, decodeOptions)
      } ?: return null

      // Number of quarter turns taken from the EXIF orientation; 0 when it cannot be read.
      val rotationDegrees = runCatching {
        contentResolver.openInputStream(imageUri)?.use { stream ->
          val exif = ExifInterface(stream)
          when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 1
            ExifInterface.ORIENTATION_ROTATE_180 -> 2
            ExifInterface.ORIENTATION_ROTATE_270 -> 3
            else -> 0
          }
        } ?: 0
      }.getOrDefault(0)

      // A 90 or 270 degree turn swaps width and height. The source is recycled only when
      // createBitmap made a new bitmap, never the one returned.
      return if (rotationDegrees != 0) {
        val matrix = Matrix().apply {
          postRotate(rotationDegrees * 90f)
        }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (rotated != bitmap) {
          bitmap.recycle()
        }
        rotated
      } else {
        bitmap
      }
    }
  }
}
