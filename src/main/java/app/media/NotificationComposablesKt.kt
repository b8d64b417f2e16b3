package app.media

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.icons.PlayIcon
import app.theme.AppTheme
import app.ui.LoadingIndicator as LoadingSpinner

@Composable
fun showHeader(title: String, subtitle: String?) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
        )
        if (subtitle != null) {
            Text(
                subtitle,
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun showVideoPreview(uri: String) {
    val thumbnail = rememberVideoThumbnail(uri)
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when (thumbnail) {
            is VideoThumbnailState.Ready -> Image(
                bitmap = thumbnail.bitmap.asImageBitmap(),
                contentDescription = "Aperçu de la vidéo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            VideoThumbnailState.Loading -> {
                // No play badge while the thumbnail is still loading
                LoadingSpinner(null, 32, true)
                // Leaves the Box early so the play badge is not drawn over the spinner; the
                // Unavailable branch still shows the badge.
                return@Box
            }
            VideoThumbnailState.Failed -> Unit
        }
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.9f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                PlayIcon,
                contentDescription = "Vidéo",
                modifier = Modifier.size(26.dp),
                tint = Color.White,
            )
        }
    }
}
