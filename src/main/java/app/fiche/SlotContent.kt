package app.fiche

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.ui.LoadingIndicator
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

/**
 * Slot contents for SubcomposeAsyncImage: the loading and error presentations of a photo.
 */
object SlotContent {
    /**
     * Shares the Loading parameter type with EmptyStateSlot, so either can fill the same slot; the
     * parameter itself is never read.
     */
    val FillSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            PhotoPlaceholder()
        }
    }

    /**
     * Paints the surface colour behind the message so the text stays readable over whatever the
     * slot covers; shares Error with ActionSlot.
     */
    val UnavailableSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        Column(
            Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.surface)
                .padding(12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Theme values come from composition locals, so this must run inside a composition
            // that provides them.
            Text("Photo indisponible", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurface)
            Text("Remplacez-la ci-dessous.", style = MaterialTheme.typography.bodySmall, color = LocalAppColors.current.mutedText)
        }
    }

    /**
     * The fixed size of 18 keeps the spinner small instead of filling the slot.
     */
    val EmptyStateSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        LoadingIndicator(size = 18)
    }

    val ActionSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            PhotoPlaceholder()
        }
    }
}
