package app.chat2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.ui.RemoteImage
import kotlin.coroutines.CoroutineContext

/** Composables and helpers shared by the chat, profile and request screens. */
object ChatComponents {

    /** The two contexts joined, [second] overriding the elements of [first] with the same key. */
    @JvmStatic
    fun plusContext(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second

    /** A boxed error message (see [app.ui.profile.MessageText]). */
    @JvmStatic
    @Composable
    fun MessageText(text: String) {
        app.ui.profile.MessageText(text)
    }

    /** A round avatar of [size]: the photo at [imageUrl], or the initial of [name] without one or when it fails. */
    @JvmStatic
    @Composable
    fun InitialAvatar(name: String, modifier: Modifier = Modifier, imageUrl: String? = null, size: Dp = 40.dp) {
        Box(modifier.size(size).clip(CircleShape)) {
            if (imageUrl != null && !imageUrl.isBlank()) {
                RemoteImage(
                    imageUrl, name, Modifier.fillMaxSize(), ContentScale.Crop, size / 3, true,
                    error = { app.ui.profile.InitialAvatar(name, Modifier.fillMaxSize()) }
                )
            } else {
                app.ui.profile.InitialAvatar(name, Modifier.fillMaxSize())
            }
        }
    }

    /** A line of a details list: [title] on the left, [value] on the right. */
    @JvmStatic
    @Composable
    fun ProfileInfoRow(title: String, value: String) {
        Row(
            Modifier.fillMaxWidth().padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                title, Modifier.weight(1f), color = LocalAppColors.current.textMuted,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                value, color = MaterialTheme.colorScheme.onSurface, textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium
            )
        }
    }
}
