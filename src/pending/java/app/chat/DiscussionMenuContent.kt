package app.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.LocalAppColors
import app.ui.PasswordIcons

// Icons and labels of the discussion screen, one per switching_field value
class DiscussionMenuContent(@JvmField val switching_field: Int) {

    @Composable
    fun Content() {
        when (switching_field) {
            0 -> {
                // The size here is 20 and the video icon's is 22. Both take their tint from
                // primary; cases 4 and 5 use onSurface instead.
                Icon(VideoStrings.audioIcon.value, "Appel audio", Modifier.size(20.dp), MaterialTheme.colorScheme.primary)
            }
            1 -> {
                // Cases 1 and 2 differ only in their text. The closing label also passes
                // c.accent.
                Text("Partages")
            }
            2 -> {
                Text("Galerie")
            }
            3 -> {
                val icon = VideoStrings.videoIcon()
                Icon(icon, "Appel vidéo", Modifier.size(22.dp), MaterialTheme.colorScheme.primary)
            }
            4 -> {
                // Cases 4 and 5 pass no size modifier.
                Icon(VideoStrings.moreIcon.value, "Actions de la discussion", tint = MaterialTheme.colorScheme.onSurface)
            }
            5 -> {
                Icon(PasswordIcons.passwordIcon(), "Retour", tint = MaterialTheme.colorScheme.onSurface)
            }
            else -> {
                val c: AppColors = LocalAppColors.current
                Text("Clore la discussion", color = c.accent)
            }
        }
    }

    companion object {
        /**
         * MenuComposables wraps these shared instances. Each number must match a when branch, e.g.
         * BACK_ICON is 5 and branch 5 draws the "Retour" icon.
         */
        @JvmField val VIDEO_ICON = DiscussionMenuContent(3)
        @JvmField val BACK_ICON = DiscussionMenuContent(5)
        @JvmField val AUDIO_ICON = DiscussionMenuContent(0)
        @JvmField val CLOSE_LABEL = DiscussionMenuContent(6)
        @JvmField val GALLERY_LABEL = DiscussionMenuContent(2)
        @JvmField val SHARES_LABEL = DiscussionMenuContent(1)
        @JvmField val MORE_ICON = DiscussionMenuContent(4)
    }
}
