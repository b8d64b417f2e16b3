/*
 * Draws a profile header row: a 64 dp circle holding either the remote photo or the display name's
 * first letter, then a column with the name and, when present, the e-mail. Tapping the circle only
 * sets the shared showPhoto flag to true, and only when photoUrl is non-null. The caller that owns
 * that state decides what opens and must set it back. Tapping the text column calls onClick
 * instead.
 */
package app.match.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.ui.RemoteImage

/**
 * The profile card's header (its body is nowhere in the tree): the photo, which opens the viewer
 * through [showPhoto] when there is one, or the name's initial; the name and e-mail, which call
 * [onClick].
 */
@Composable
internal fun ProfileHeaderContent(
    user: ProfileUiState,
    photoUrl: String?,
    showPhoto: MutableState<Boolean>,
    onClick: () -> Unit,
) {
    val colors = LocalAppColors.current
    val name = user.getDisplayName()
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The clickable is disabled when photoUrl is null, so tapping the initial never sets
        // showPhoto. clip comes before background so the fill stays inside the circle.
        Box(
            Modifier.size(64.dp).clip(CircleShape).background(colors.surfaceAlt)
                .clickable(enabled = photoUrl != null) { showPhoto.value = true },
            contentAlignment = Alignment.Center,
        ) {
            if (photoUrl != null) {
                RemoteImage(photoUrl, "Ma photo de profil", Modifier.size(64.dp))
            } else {
                // take(1) on an empty name gives an empty string, which leaves the circle blank.
                // For example, "amina" shows "A".
                Text(name.take(1).uppercase(), color = colors.textSecondary, style = MaterialTheme.typography.titleLarge)
            }
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the column the row width left after the 64 dp circle and the 12 dp
        // spacer, so the whole text area is the tap target.
        Column(Modifier.weight(1f).clickable(onClick = onClick)) {
            Text(name, style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold))
            // When email is null, no e-mail line is laid out.
            user.email?.let { Text(it, color = colors.textMuted, style = MaterialTheme.typography.bodyMedium) }
        }
    }
}
