/*
 * Shows a network image through Coil's SubcomposeAsyncImage, using the app's own loading and
 * failure content. The model comes from rememberImageModel with the chosen cache policy. While
 * loading, a caller placeholder takes priority over the default spinner. On failure, a caller
 * error slot takes priority over errorText, and nothing is drawn when neither is given.
 */
@file:JvmName("ImageComposables")

package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.util.rememberImageModel
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageScope

/**
 * An image loaded from [url] through the app's image loader and [cachePolicy]; a spinner of
 * [loaderSize] while it loads (when [showLoader]), and [errorText] (or the [error] slot) when it
 * can't be shown.
 */
@Composable
fun RemoteImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    loaderSize: Dp = 24.dp,
    showLoader: Boolean = true,
    errorText: String? = null,
    cachePolicy: CachePolicy = CachePolicy.FULL,
    placeholder: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = null,
    error: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null,
) {
    // Both url and cachePolicy go into the model, so the policy reaches the loader only through
    // it.
    val model = rememberImageModel(url, cachePolicy)
    SubcomposeAsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        loading = {
            if (placeholder != null) {
                // The placeholder receives the loading state, and when it is given, showLoader is
                // ignored.
                placeholder(this, it)
            } else if (showLoader) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // loaderSize sizes only the spinner; the surrounding box fills the image area
                    // so the spinner sits centred.
                    CircularProgressIndicator(Modifier.size(loaderSize), strokeWidth = 2.dp)
                }
            }
        },
        error = {
            if (error != null) {
                // The error slot receives the error state, and errorText is ignored whenever the
                // slot is given.
                error(this, it)
            } else if (errorText != null) {
                // The 8dp padding keeps the message off the edges of small images.
                Box(Modifier.fillMaxSize().padding(8.dp), contentAlignment = Alignment.Center) {
                    Text(errorText, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
                }
            }
        },
    )
}
