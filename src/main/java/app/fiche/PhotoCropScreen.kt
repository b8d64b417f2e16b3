/*
 * Lays out a full-screen crop editor with a title, a black frame area, and a panel holding a hint,
 * an error banner and the action buttons. The caller owns every MutableState passed in, and the
 * screen both reads and writes them. The image layer, the gesture handler, the Pivoter action and
 * PhotoCompressionJob all share cropTransform, so the pan, zoom and turn the user sets are the
 * ones the job receives. Valider sets saving and cropError, then starts PhotoCompressionJob in the
 * caller's scope. That job reports back through saving, cropError and onCrop.
 */
package app.fiche

import android.graphics.Bitmap
import app.theme.LocalAppColors
import app.ui.Banner
import app.ui.LoadingIndicator
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.util.ActionButton
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.requiredSize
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
    onCrop: (ByteArray) -> Unit,
) {
    // Status and navigation bar padding keep the title and the buttons clear of the system bars.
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

        // weight(1f) gives this frame all the height left between the title and the bottom panel.
        // clipToBounds stops a zoomed or panned image from drawing over them. Each time the frame
        // is placed, its measured pixel size is written to frameSize.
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
            // The bitmap is read once, so the null check and the uses below see the same value.
            val current = bitmap.value
            when {
                // A load error wins over the loading case, so the banner shows even though the
                // bitmap is still null.
                loadError.value -> Banner(
                    title = "Image illisible",
                    modifier = Modifier.padding(24.dp),
                    message = "Cette image n'a pas pu être ouverte. Choisissez une autre photo.",
                    style = BannerStyle.ERROR,
                )
                // The spinner stays until there is a bitmap and the frame has a positive size. For
                // example, a 0×0 frame before the first layout keeps it showing.
                current == null || frameWidth <= 0f || frameHeight <= 0f -> LoadingIndicator()
                else -> {
                    // requiredSize lays the image out at its pixel size, ignoring the frame's
                    // constraints, so the graphics layer alone sets position, scale and turn. For
                    // example, a 1200 px wide bitmap at density 3 becomes 400.dp, which is 1200 px
                    // again.
                    Image(
                        bitmap = current.asImageBitmap(),
                        contentDescription = "Photo à recadrer",
                        modifier = Modifier.requiredSize(with(density) { current.width.toDp() }, with(density) { current.height.toDp() })
                            .graphicsLayer(RotatedImageLayerBlock(current, frameWidth, frameHeight, cropTransform)),
                    )
                    // Drawn after the image, so the overlay sits on top of it.
                    Canvas(Modifier.fillMaxSize().graphicsLayer(), onDraw = DrawCircleOverlay(frameWidth, frameHeight))
                    // As the last child, this box lies above the image and overlay and gets the
                    // touches. The pointerInput keys restart detection when the bitmap or the
                    // frame size changes, so the handler never keeps old values.
                    Box(
                        modifier = Modifier.fillMaxSize().pointerInput(current, frameWidth, frameHeight) {
                            // Zoom stays within 1 to 8 about the fingers' centroid, and the pan is
                            // clamped so the image still covers the frame; rotation is ignored.
                            detectTransformGestures(onGesture = ImageTransformGesture(current, frameWidth, frameHeight, this, cropTransform))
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
            // The hint wording follows squareCropToCircle and speaks of a photo or a document.
            Text(
                if (squareCropToCircle) {
                    "Déplacez et pincez l'image pour l'ajuster : la zone dans le cadre carré deviendra votre photo."
                } else {
                    "Déplacez et pincez l'image pour l'ajuster : la zone dans le cadre deviendra votre document."
                },
                style = MaterialTheme.typography.bodySmall,
                color = LocalAppColors.current.textSecondary,
            )
            // The banner stays under the hint until the next Valider attempt.
            if (cropError.value) Banner(
                title = "Recadrage impossible",
                message = "La photo n'a pas pu être recadrée. Réessayez ou choisissez une autre image.",
                style = BannerStyle.ERROR,
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Pivoter is disabled with no bitmap or during a save, so this button cannot
                // change cropTransform while the job holds it.
                ActionButton(
                    text = "Pivoter",
                    enabled = bitmap.value != null && !saving.value,
                    style = ButtonStyle.OUTLINE,
                    size = ButtonSize.SM,
                    // A quarter turn of the transform (the bitmap itself is turned when encoded).
                    onClick = ApplyImageTransformAction(frameWidth, frameHeight, squareCropToCircle, bitmap, saving, cropTransform),
                )
                // The weighted spacer pushes Annuler and Valider to the right end of the row.
                Spacer(Modifier.weight(1f))
                // Annuler is disabled while saving, so it cannot leave the screen in the middle of
                // a compression.
                ActionButton(
                    text = "Annuler",
                    enabled = !saving.value,
                    style = ButtonStyle.GHOST,
                    size = ButtonSize.SM,
                    onClick = onCancel,
                )
                Spacer(Modifier.width(8.dp))
                // Enabled depends only on the bitmap, so during a save the button stays enabled
                // and shows its loading state. The saving check in onClick is what blocks repeat
                // taps.
                ActionButton(
                    text = "Valider",
                    loading = saving.value,
                    enabled = bitmap.value != null,
                    size = ButtonSize.SM,
                    onClick = {
                        val source = bitmap.value
                        if (source != null && !saving.value) {
                            // Only once the frame has a size. saving is set before the launch so
                            // a second tap fails the guard, and it is always cleared before onCrop
                            // gets the JPEG bytes. An earlier crop error is cleared at the start of
                            // each new attempt.
                            if (frameWidth > 0f && frameHeight > 0f) {
                                saving.value = true
                                cropError.value = false
                                scope.launch {
                                    // frameWidth and frameHeight are the values from the
                                    // composition that built this lambda.
                                    PhotoCompressionJob(source, frameWidth, frameHeight, cropTransform, saving, cropError, onCrop).run()
                                }
                            }
                        }
                    },
                )
            }
        }
    }
}
