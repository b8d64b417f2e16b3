package app.teaser

import androidx.compose.runtime.Composable
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import app.ui.LoadingIndicator as AnimatedMeshBackground

/** Loading slot of a remote image. */
val emptyImageSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    AnimatedMeshBackground(size = 30)
}
