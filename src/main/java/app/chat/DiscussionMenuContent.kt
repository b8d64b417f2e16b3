package app.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.ui.PasswordIcons

// Icons and labels of the discussion screen, one per switching_field value
class DiscussionMenuContent(val switching_field: Int) {
    companion object {
        /**
         * MenuComposables wraps these shared instances. Each number must match a case, e.g.
         * BACK_ICON is 5 and case 5 draws the "Retour" icon.
         */
        val VIDEO_ICON = DiscussionMenuContent(3)
        val BACK_ICON = DiscussionMenuContent(5)
        val AUDIO_ICON = DiscussionMenuContent(0)
        val CLOSE_LABEL = DiscussionMenuContent(6)
        val GALLERY_LABEL = DiscussionMenuContent(2)
        val SHARES_LABEL = DiscussionMenuContent(1)
        val MORE_ICON = DiscussionMenuContent(4)
    }

    @Composable
    operator fun invoke() {
        when (switching_field) {
            // The size here is 20 and the video icon's is 22. Both take the primary colour; cases 4
            // and 5 use onSurface instead.
            0 -> Icon(VideoStrings.audioIcon.value, "Appel audio", Modifier.size(20.dp), MaterialTheme.colorScheme.primary)
            // Cases 1 and 2 differ only in their text. The closing label also passes the accent
            // colour.
            1 -> Text("Partages")
            2 -> Text("Galerie")
            3 -> Icon(VideoStrings.videoIcon(), "Appel vidéo", Modifier.size(22.dp), MaterialTheme.colorScheme.primary)
            4 -> Icon(VideoStrings.moreIcon.value, "Actions de la discussion", tint = MaterialTheme.colorScheme.onSurface)
            5 -> Icon(PasswordIcons.arrowBackIcon(), "Retour", tint = MaterialTheme.colorScheme.onSurface)
            else -> Text("Clore la discussion", color = LocalAppColors.current.accent)
        }
    }
}
