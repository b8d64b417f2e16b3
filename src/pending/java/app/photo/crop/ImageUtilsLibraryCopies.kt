/*
 * Groups standalone helpers for images, animation, threading and serialization.
 * AnimationSpeedEffect runs a LottieAnimatable for a composition and passes a progress reader to
 * AnimatedProgressIndicator, which scales a LottieDrawable onto a Compose Canvas each frame.
 * packDimensions fills the upper 32 bits of a Long, the half getOrientedSize reads for the
 * horizontal orientation, while vertical reads the lower half. The remaining functions stand
 * alone, each wrapping one platform or library lookup.
 */
package app.photo.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.fiche.CropTransform
import app.fiche.PhotoCropScreen
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimationSizeElement
import com.airbnb.lottie.compose.LottieCancellationBehavior
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.throwSubtypeNotRegistered
import ui.state.PhotoClickHandler

// The library parts of ImageUtils (compose BitmapPainter, Lottie drawing and speed, HandlerCompat.createAsync,
// foundation pointer sizes, kotlinx.serialization polymorphic lookup, AppCompatResources): copies of library
// internals that stay out of the build; the app part is app/photo/crop/ImageUtils.kt.
class ImageUtilsLibraryCopies {
  companion object {

    /**
     * Paints the whole bitmap from offset zero at its full pixel size, taken from the Android
     * bitmap behind the ImageBitmap.
     */
    fun newCropState(image: ImageBitmap, filterQuality: FilterQuality): BitmapPainter {
      val bitmap = image.asAndroidBitmap()
      return BitmapPainter(image, IntOffset.Zero, IntSize(bitmap.width, bitmap.height), filterQuality)
    }

    // Packs the value into the upper 32 bits, the lower half stays 0.
    fun packDimensions(width: Int): Long {
      // Width 3 gives 3 shl 32 = 12884901888. A negative width fills the upper half with its
      // two's-complement bits, and shr 32 followed by toInt reads it back unchanged.
      return (width.toLong() shl 32) or (0L and 0xffffffffL)
    }

    @Composable
    fun AnimatedProgressIndicator(
      composition: LottieComposition?,
      progress: () -> Float,
      modifier: Modifier,
    ) {
      // Remembered, so one drawable and one matrix serve every frame. layerBounds is keyed on
      // composition, so a new composition resets it to null and forces the drawable bounds to be
      // set again.
      val drawable = remember { LottieDrawable() }
      val transformMatrix = remember { Matrix() }
      val layerBounds = remember(composition) { mutableStateOf<Rect?>(null) }

      // A missing or zero-length composition only lays out the modifier and draws nothing.
      if (composition == null || composition.duration == 0f) {
        Box(modifier)
      } else {
        val bounds = composition.bounds
        val context = LocalContext.current

        val sizeModifier = modifier
          .then(LottieAnimationSizeElement(bounds.width(), bounds.height()))

        Canvas(sizeModifier) {
          drawIntoCanvas { canvas ->
            transformMatrix.reset()
            // Maps composition coordinates onto the canvas: bounds of 100 by 50 on a 300 by 150
            // canvas scale by 3 on both axes. The reset comes first because preScale multiplies
            // onto whatever the matrix already holds.
            transformMatrix.preScale(
              size.width / bounds.width().toFloat(),
              size.height / bounds.height().toFloat()
            )
            if (layerBounds.value != bounds) {
              layerBounds.value = bounds
              drawable.setBounds(0, 0, bounds.width(), bounds.height())
            }
            drawable.setComposition(composition)
            // progress is a lambda called at draw time, so each frame shows the value current when
            // it is painted.
            drawable.progress = progress()
            drawable.draw(canvas.nativeCanvas, transformMatrix)
          }
        }
      }
    }

    @Composable
    fun AnimationSpeedEffect(
      composition: LottieComposition?,
      modifier: Modifier,
    ) {
      val iterations = Int.MAX_VALUE
      val speed = 1.0f
      val cancellationBehavior = LottieCancellationBehavior.Immediately
      require(!speed.isInfinite() && !speed.isNaN()) {
        "Speed must be a finite number. It is $speed."
      }

      val animatable = remember { LottieAnimatable() }
      val isPlaying = remember { mutableStateOf(true) }
      val context = LocalContext.current

      // Reads the system animator duration scale, defaulting to 1, and inverts it into playback
      // speed: a scale of 2 gives speed 0.5, and a scale of 0.5 gives 2.
      val durationScale = Settings.Global.getFloat(
        context.contentResolver,
        "animator_duration_scale", 1.0f
      )
      val speedMultiplier = 1.0f / durationScale

      // Keyed on composition and speedMultiplier among others, so a new composition or a new
      // system scale cancels the running animation and starts it again. iterations is the largest
      // Int, so playback repeats that many times.
      LaunchedEffect(
        composition, true, null, speedMultiplier,
        iterations
      ) {
        isPlaying.value = true
        animatable.animate(
          composition,
          iterations = iterations,
          speed = speedMultiplier,
          cancellationBehavior = cancellationBehavior,
        )
      }

      val progress = remember(animatable) { { animatable.progress } }

      AnimatedProgressIndicator(
        composition = composition,
        progress = progress,
        modifier = modifier,
      )
    }

    fun createAsync(looper: Looper): Handler {
      // From API 28 the platform factory is used. Below that, the three-argument constructor is
      // reached by reflection with async set to true.
      return if (Build.VERSION.SDK_INT >= 28) {
        Handler.createAsync(looper)
      } else {
        try {
          val constructor =
            Handler::class.java.getDeclaredConstructor(
              Looper::class.java,
              Handler.Callback::class.java,
              Boolean::class.javaPrimitiveType
            )
          constructor.newInstance(looper, null, true)
        } catch (e: InvocationTargetException) {
          // Unwraps the constructor's own exception: a RuntimeException or Error is rethrown as it
          // is, and anything else is wrapped in RuntimeException.
          val cause = e.cause
          if (cause is RuntimeException) {
            throw cause
          }
          if (cause is Error) {
            throw cause
          }
          throw RuntimeException(cause)
        } catch (e2: NoSuchMethodException) {
          // If the constructor can't be found, accessed or instantiated, a warning is logged and a
          // plain Handler is returned, whose messages are not marked asynchronous.
          Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e2)
          Handler(looper)
        } catch (e2: IllegalAccessException) {
          Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e2)
          Handler(looper)
        } catch (e2: InstantiationException) {
          Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e2)
          Handler(looper)
        }
      }
    }

    fun getOrientedSize(
      clickHandler: PhotoClickHandler,
      orientation: Orientation,
    ): Int {
      // Vertical reads the lower 32 bits, and any other orientation reads the upper 32. For
      // example, packedSize 0x0000000300000005 gives 5 for Vertical and 3 for Horizontal.
      return (if (orientation == Orientation.Vertical) {
        clickHandler.packedSize and 0xffffffffL
      } else clickHandler.packedSize shr 32).toInt()
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> AbstractPolymorphicSerializer<T>.findPolymorphicSerializer(
      encoder: Encoder,
      value: T
    ): KSerializer<T> {
      // Finds a serializer registered under baseClass for the runtime class of value. If none is
      // found it throws, naming the class by simpleName or, when that is null, by toString.
      val module = encoder.serializersModule
      return module.getPolymorphic(baseClass, value) as KSerializer<T>?
        ?: run {
          val subClass = value::class
          throwSubtypeNotRegistered(subClass.simpleName ?: subClass.toString(), baseClass)
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> AbstractPolymorphicSerializer<T>.findPolymorphicDeserializer(
      decoder: CompositeDecoder,
      klassName: String?
    ): KSerializer<out T> {
      // Finds a deserializer under baseClass by the class name read from input, and throws if the
      // module has none.
      val module = decoder.serializersModule
      return module.getPolymorphic(baseClass, klassName) as KSerializer<out T>?
        ?: throwSubtypeNotRegistered(klassName, baseClass)
    }

    fun getDrawable(context: Context, resId: Int): Drawable? {
      return AppCompatResources.getDrawable(context, resId)
    }
  }
}
