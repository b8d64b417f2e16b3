package app.fiche

import android.graphics.Bitmap
import app.input.Banner
import app.loading.LoadingIndicator
import app.theme.appColors
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.util.ActionButton
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Contenu de l'écran de recadrage : l'image se déplace et se pince dans un cadre,
 * avec les actions Pivoter, Annuler et Valider.
 */
@Composable
internal fun PhotoCropScreen(
    title: String,
    frameSize: MutableState<IntSize>,
    frameWidth: Float,
    frameHeight: Float,
    density: Density,
    cropTransform: MutableState<CropTransform>,
    bitmap: MutableState<Bitmap?>,
    loadError: MutableState<Boolean>,
    squareCropToCircle: Boolean,
    cropError: MutableState<Boolean>,
    saving: MutableState<Boolean>,
    onCancel: () -> Unit,
    scope: CoroutineScope,
    onCrop: (Bitmap) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clipToBounds()
                .background(Color.Black)
                .onGloballyPositioned { coords ->
                    frameSize.value = coords.size
                },
            contentAlignment = Alignment.Center,
        ) {
            val current = bitmap.value
            when {
                // A load error takes priority over the loading state, because the bitmap stays
                // null after a failure.
                loadError.value -> Banner(
                    title = "Image illisible",
                    modifier = Modifier.padding(24.dp),
                    message = "Cette image n'a pas pu être ouverte. Choisissez une autre photo.",
                    style = BannerStyle.ERROR,
                )
                // The frame has no size until its first layout, so nothing is drawn until both
                // dimensions are positive.
                current == null || frameWidth <= 0f || frameHeight <= 0f -> LoadingIndicator()
                else -> {
                    Image(
                        bitmap = current.asImageBitmap(),
                        contentDescription = "Photo à recadrer",
                        modifier = Modifier.size(with(density) { current.width.toDp() }, with(density) { current.height.toDp() })
                            .graphicsLayer {
                                // The transform is read inside the layer block, so each gesture
                                // update only redraws this layer instead of recomposing the Image.
                                val transform = cropTransform.value
                                this.scaleX = transform.scale
                                this.scaleY = transform.scale
                                this.translationX = transform.offset.x
                                this.translationY = transform.offset.y
                            },
                    )
                    Canvas(Modifier.fillMaxSize().graphicsLayer()) { drawCircleOverlay(frameWidth, frameHeight) }
                    // Declared last so this full-frame layer sits above the image and the overlay
                    // and receives the touches.
                    Box(
                        modifier = Modifier.fillMaxSize().pointerInput(current, frameWidth, frameHeight) {
                            // Gestures stack up. Zoom multiplies the scale (1.5 pinched ×2 gives
                            // 3.0) and pan adds to the offset in pixels. The rotation value is
                            // ignored and nothing is clamped here.
                            detectTransformGestures { _, pan, zoom, _ ->
                                val transform = cropTransform.value
                                cropTransform.value = transform.copy(
                                    scale = transform.scale * zoom,
                                    offset = transform.offset + pan,
                                )
                            }
                        },
                    )
                }
            }
        }

        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                if (squareCropToCircle) {
                    "Déplacez et pincez l'image pour l'ajuster : la zone dans le cadre carré deviendra votre photo."
                } else {
                    "Déplacez et pincez l'image pour l'ajuster : la zone dans le cadre deviendra votre document."
                },
                style = MaterialTheme.typography.bodySmall,
                color = appColors().inkSoft,
            )
            if (cropError.value) Banner(
                title = "Recadrage impossible",
                message = "La photo n'a pas pu être recadrée. Réessayez ou choisissez une autre image.",
                style = BannerStyle.ERROR,
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Disabled while saving, so the shown image is not replaced in the middle of a
                // crop.
                ActionButton(
                    text = "Pivoter",
                    enabled = bitmap.value != null && !saving.value,
                    style = ButtonStyle.OUTLINE,
                    size = ButtonSize.SM,
                    onClick = {
                        val source = bitmap.value
                        if (source != null && !saving.value) {
                            val rotated = rotateBitmapDegrees(source, 90)
                            bitmap.value = rotated
                            // A 90° turn swaps the bitmap's width and height, so the old scale and
                            // offset no longer match. The transform is rebuilt against the rotated
                            // bitmap.
                            cropTransform.value = resetCropTransform(frameWidth, frameHeight, squareCropToCircle, rotated)
                        }
                    },
                )
                Spacer(Modifier.weight(1f))
                ActionButton(
                    text = "Annuler",
                    enabled = !saving.value,
                    style = ButtonStyle.GHOST,
                    size = ButtonSize.SM,
                    onClick = onCancel,
                )
                Spacer(Modifier.width(8.dp))
                // Stays enabled while saving and shows progress instead. Taps made after saving is
                // set are ignored by the guard below.
                ActionButton(
                    text = "Valider",
                    loading = saving.value,
                    enabled = bitmap.value != null,
                    size = ButtonSize.SM,
                    onClick = {
                        val source = bitmap.value
                        if (source != null && !saving.value) {
                            // saving is set inside the coroutine and is always cleared before
                            // onCrop runs, whether the crop succeeded or not, so the button stops
                            // spinning. An earlier crop error is cleared at the start of each new
                            // attempt.
                            scope.launch {
                                saving.value = true
                                cropError.value = false
                                val cropped = cropBitmap(
                                    bitmap = source,
                                    transform = cropTransform.value,
                                    frameWidth = frameWidth,
                                    frameHeight = frameHeight,
                                )
                                saving.value = false
                                if (cropped != null) onCrop(cropped) else cropError.value = true
                            }
                        }
                    },
                )
            }
        }
    }
}
