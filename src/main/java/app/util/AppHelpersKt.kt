/*
 * App helpers shared by the screens: the design system's buttons (AppButton, ActionButton), two
 * small text rows, the image model with its cache policy, and number and font-weight helpers. The
 * rest of the first commit's AppHelpersKt waits outside (AppHelpersWaiting.kt) or was library code
 * (AppHelpersLibraryCopies.kt).
 */
@file:JvmName("AppHelpersKt")
@file:JvmMultifileClass

package app.util

import app.ui.CloseButtonCache
import android.content.Context
import android.util.Base64
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.PulseLayerLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppShapes
import app.theme.LocalAppColors
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.CachePolicy
import coil3.request.ImageRequest
import kotlin.math.roundToInt

import org.json.JSONObject

public fun normalWeight(): FontWeight = FontWeight.Medium

public fun boldWeight(): FontWeight = FontWeight.SemiBold

/**
 * Returns the model to hand to image loading: null for a null model, the model itself when
 * cacheMode is FULL and no cache key is found, and otherwise an ImageRequest remembered and
 * rebuilt only when its key or cache mode changes.
 */
@Composable
public fun rememberImageModel(model: Any?, cacheMode: CachePolicy): Any? {
    var cacheKey: String? = null
    if (model == null) {
        return null
    }
    val url: String? = if (model is String) model else null
    // Only String models matching /media can yield a cache key: the token after t= is cut,
    // Base64-decoded and parsed as JSON, and a non-empty sid gives the key media:<sid>. Any
    // failure there is swallowed and leaves cacheKey null, so such URLs behave like any other
    // model.
    if (url != null && (url.contains("/media?") || url.endsWith("/media", false))) {
        val token = url.substringAfter("t=", "").substringBefore('&')
        if (token.length != 0) {
            try {
                val payload = Base64.decode(token.substringBefore('.'), 11)
                val charset = Charsets.UTF_8
                val json = String(payload, charset)
                val sid = JSONObject(json).optString("sid")
                if (sid != null && sid.length != 0) {
                    cacheKey = "media:$sid"
                }
            } catch (e: Exception) {
            }
        }
    }
    val full = CachePolicy.FULL
    if (cacheMode == full && cacheKey == null) {
        return model
    }
    val context = LocalContext.current
    // The kept request is keyed on cacheKey when there is one, so two URLs with different tokens
    // but the same sid keep the first request, including the model it was built from.
    val key: Any = cacheKey ?: model
    val request = remember(key, cacheMode) {
        val builder = ImageRequest.Builder(context)
        builder.data(model)
        // The memory and disk cache keys are set only when there is a key and cacheMode is not NONE.
        if (cacheKey != null && cacheMode != CachePolicy.NONE) {
            builder.memoryCacheKey(cacheKey)
            builder.diskCacheKey(cacheKey)
        }
        // FULL enables both caches, NONE disables both, and NO_DISK keeps the memory cache only.
        builder.diskCachePolicy(if (cacheMode == full) coil3.request.CachePolicy.ENABLED else coil3.request.CachePolicy.DISABLED)
        builder.memoryCachePolicy(if (cacheMode != full && cacheMode == CachePolicy.NONE) coil3.request.CachePolicy.DISABLED else coil3.request.CachePolicy.ENABLED)
        builder.build()
    }
    val imageRequest = request
    return imageRequest
}

/**
 * Lays out label above value in a column: the label in labelSmall and the muted theme colour, the
 * value in titleMedium with weight SemiBold, the weight boldWeight returns.
 */
@Composable
public fun LabeledValue(label: String, value: String, modifier: Modifier) {
    Column(modifier, Arrangement.Top, Alignment.Start) {
        val labelStyle = MaterialTheme.typography.labelSmall
        val colors = LocalAppColors.current
        Text(label, color = colors.textMuted, style = labelStyle)
        val valueStyle = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold)
        Text(value, color = MaterialTheme.colorScheme.onSurface, style = valueStyle)
    }
}

/**
 * Shows a row of a check mark, an 8-wide spacer and text taking the remaining width through weight
 * 1.0; the mark uses bodyMedium in Bold and the success colour, and the text bodyMedium in the
 * scheme's onSurface colour.
 */
@Composable
public fun CheckmarkRow(text: String) {
    Row(Modifier, Arrangement.Start, Alignment.CenterVertically) {
        val markStyle = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
        val colors = LocalAppColors.current
        Text("\u2713", color = colors.success, style = markStyle)
        Spacer(Modifier.width(8.dp))
        val textStyle = MaterialTheme.typography.bodyMedium
        val textColor = MaterialTheme.colorScheme.onSurface
        Text(text, Modifier.weight(1.0f, true), color = textColor, style = textStyle)
    }
}

/**
 * modifier, enabled (true), variant (PRIMARY), size (MD) and loading (false) have defaults;
 * IncomingCallBanner leaves enabled and loading to them, and one of its buttons the variant too.
 */
@Composable
public fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier? = null,
    enabled: Boolean = true,
    variant: ButtonVariant? = ButtonVariant.PRIMARY,
    size: ButtonSize? = ButtonSize.MD,
    loading: Boolean = false,
) {
    val actualModifier = modifier ?: Modifier
    val actualEnabled = enabled
    val actualLoading = loading
    val actualVariant: ButtonVariant? = variant
    val actualSize: ButtonSize? = size
    // SM gives minimum height 36, padding 14 by 6 and labelMedium; MD gives 44, 24 by 12 and
    // labelLarge; LG gives 52, 28 by 14 and labelLarge at 16sp on 24sp lines; a null size fails
    // here with NullPointerException.
    val sizeOrdinal = actualSize!!.ordinal
    val minHeight: Float
    val contentPadding: PaddingValues
    val textStyle: TextStyle
    if (sizeOrdinal != 0) {
        if (sizeOrdinal != 1) {
            minHeight = 52f
            val horizontal = 28f
            val vertical = 14f
            contentPadding = PaddingValues(horizontal.dp, vertical.dp, horizontal.dp, vertical.dp)
            textStyle = MaterialTheme.typography.labelLarge.copy(fontSize = 16.sp, lineHeight = 24.sp)
        } else {
            minHeight = 44f
            val horizontal = 24f
            val vertical = 12f
            contentPadding = PaddingValues(horizontal.dp, vertical.dp, horizontal.dp, vertical.dp)
            textStyle = MaterialTheme.typography.labelLarge
        }
    } else {
        minHeight = 36f
        val horizontal = 14f
        val vertical = 6f
        contentPadding = PaddingValues(horizontal.dp, vertical.dp, horizontal.dp, vertical.dp)
        textStyle = MaterialTheme.typography.labelMedium
    }
    val sizedModifier = actualModifier.heightIn(min = minHeight.dp)
    // Loading blocks clicks even when enabled is true.
    val clickable = actualEnabled && !actualLoading
    val shape = AppShapes.pill
    // PRIMARY uses primary and onPrimary with disabled alphas 0.5 and 0.9; OUTLINE and GHOST
    // build the same transparent container with onSurface content and disabled alpha 0.4;
    // DESTRUCTIVE uses the danger colour and onError; a null variant fails like a null size.
    val variantOrdinal = actualVariant!!.ordinal
    val buttonColors: ButtonColors
    if (variantOrdinal != 0) {
        if (variantOrdinal != 1) {
            if (variantOrdinal != 2) {
                val colors = LocalAppColors.current
                val container = colors.danger
                val colorScheme = MaterialTheme.colorScheme
                val contentColor = colorScheme.onError
                val disabledColors = LocalAppColors.current
                buttonColors = ButtonDefaults.buttonColors(
                    container, contentColor, disabledColors.danger.copy(alpha = 0.5f),
                    colorScheme.onError.copy(alpha = 0.9f)
                )
            } else {
                val transparent = Color.Transparent
                val colorScheme = MaterialTheme.colorScheme
                buttonColors = ButtonDefaults.buttonColors(
                    transparent, colorScheme.onSurface, transparent,
                    colorScheme.onSurface.copy(alpha = 0.4f)
                )
            }
        } else {
            val transparent = Color.Transparent
            val colorScheme = MaterialTheme.colorScheme
            buttonColors = ButtonDefaults.buttonColors(
                transparent, colorScheme.onSurface, transparent,
                colorScheme.onSurface.copy(alpha = 0.4f)
            )
        }
    } else {
        val colorScheme = MaterialTheme.colorScheme
        buttonColors = ButtonDefaults.buttonColors(
            colorScheme.primary, colorScheme.onPrimary,
            colorScheme.primary.copy(alpha = 0.5f),
            colorScheme.onPrimary.copy(alpha = 0.9f)
        )
    }
    val zero = 0f
    val elevation = ButtonDefaults.buttonElevation(zero.dp, zero.dp, zero.dp, zero.dp, zero.dp)
    val border: BorderStroke?
    if (actualVariant == ButtonVariant.OUTLINE) {
        val colors = LocalAppColors.current
        val borderColor = colors.border
        border = BorderStroke(1.dp, SolidColor(borderColor))
    } else {
        border = null
    }
    Button(
        onClick, sizedModifier, clickable, shape, buttonColors, elevation, border, contentPadding
    ) {
        app.update.UpdateScreenLambda(actualLoading, actualSize, text, textStyle, 1)()
    }
}

/**
 * A button of the design system in one of the [app.ui.ButtonStyle]s; [fillWidth] stretches it to the
 * width of its parent.
 */
@Composable
public fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier? = null,
    fillWidth: Boolean = false,
    style: app.ui.ButtonStyle? = app.ui.ButtonStyle.PRIMARY,
    size: ButtonSize? = ButtonSize.MD,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    val base = modifier ?: Modifier
    AppButton(
        text, onClick, if (fillWidth) base.then(Modifier.fillMaxWidth()) else base, enabled, style ?: app.ui.ButtonStyle.PRIMARY,
        size ?: ButtonSize.MD, loading
    )
}

/**
 * Shows the photo at url full screen on a 0.95 black scrim, fitted and zoomable: pinch zooms
 * between 1 and 4 and pans within the extra size the zoom gives, a double tap toggles between 1
 * and 2.5 (PulseLayerLambda), a tap at scale 1 and the close button call onDismiss. cacheMode
 * defaults to FULL.
 */
@Composable
public fun ImageViewerDialog(
    url: String,
    title: String?,
    onDismiss: () -> Unit,
    cacheMode: CachePolicy? = CachePolicy.FULL,
) {
    val actualCacheMode = cacheMode ?: CachePolicy.FULL
    val scale = remember { mutableFloatStateOf(1.0f) }
    val offsetX = remember { mutableFloatStateOf(0.0f) }
    val offsetY = remember { mutableFloatStateOf(0.0f) }
    val containerSize = remember { mutableStateOf(IntSize(0, 0)) }
    Dialog(onDismiss, DialogProperties(usePlatformDefaultWidth = false)) {
        val currentOnDismiss by rememberUpdatedState(onDismiss)
        Box(
            Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.95f), RectangleShape)
                .onSizeChanged { containerSize.value = it }
                .pointerInput(Unit) {
                    detectTapGestures(
                        onDoubleTap = { PulseLayerLambda(scale, offsetX, offsetY, 1).invoke(it) },
                        onTap = { if (scale.floatValue <= 1.0f) currentOnDismiss() },
                    )
                }
                .pointerInput(Unit) {
                    detectTransformGestures { _, pan, zoom, _ ->
                        // For example, a scale of 3 times a zoom of 2 gives 6, which is kept at 4.
                        val next = (scale.floatValue * zoom).coerceIn(1.0f, 4.0f)
                        scale.floatValue = next
                        // Each pan offset is limited to half of the extra size gained by zooming.
                        if (next > 1.0f) {
                            val maxX = (containerSize.value.width * (next - 1.0f) / 2.0f).coerceAtLeast(0f)
                            offsetX.floatValue = (offsetX.floatValue + pan.x).coerceIn(-maxX, maxX)
                            val maxY = (containerSize.value.height * (next - 1.0f) / 2.0f).coerceAtLeast(0f)
                            offsetY.floatValue = (offsetY.floatValue + pan.y).coerceIn(-maxY, maxY)
                        } else {
                            offsetX.floatValue = 0.0f
                            offsetY.floatValue = 0.0f
                        }
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The layer block reads scale and offsets on each call, so it follows the gestures.
            val layer = remember { PulseLayerLambda(scale, offsetX, offsetY, 0) }
            app.ui.RemoteImage(
                url, title ?: "Photo", Modifier.fillMaxSize().graphicsLayer(layer), ContentScale.Fit, 32.dp, true,
                "Photo indisponible.", actualCacheMode
            )
            // The close button background is 0.45 black, lighter than the 0.95 scrim behind the
            // photo.
            IconButton(
                onDismiss,
                Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(4.dp).clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.45f), RectangleShape),
                content = CloseButtonCache.cachedBlock,
            )
        }
    }
}

/**
 * Returns null when disabled, when value is null, and when it is NaN or infinite, since Math.abs
 * of those is not at most Double.MAX_VALUE; a finite value is rounded and kept within 0 and 100.
 */
public fun percentOrNull(value: Double?, disabled: Boolean): Int? {
    if (disabled) {
        return null
    }
    var finite = value
    if (finite != null) {
        if (!(Math.abs(finite) <= Double.MAX_VALUE)) {
            finite = null
        }
        if (finite != null) {
            return finite.roundToInt().coerceIn(0, 100)
        }
    }
    return null
}
