/*
 * Renders the content of a call confirmation panel: a header with a round icon and the message, a
 * line saying which devices will be turned on, an optional error banner, and a cancel/confirm
 * button pair. The icon and the device line both depend on whether the kind is VIDEO. It is an
 * extension on ColumnScope, so it can only be called inside a Column-style layout. It keeps no
 * state, and the caller owns error, loading and both callbacks.
 */
package app.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat.VideoStrings
import app.data.model.CallKind
import app.theme.LocalAppColors as ThemeColors
import app.ui.Banner
import app.ui.BannerStyle
import app.ui.ButtonStyle
import app.util.ActionButton

/**
 * A null error hides the banner. While loading, cancel is disabled and the confirm button gets the
 * flag as its loading state, so how confirm handles clicks then is up to ActionButton.
 */
@Composable
fun ColumnScope.CallBottomSheetContent(
    kind: CallKind,
    error: String?,
    message: String,
    loading: Boolean,
    onCancel: () -> Unit,
    confirmLabel: String,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(44.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.Center,
            ) {
                // Any kind other than VIDEO falls back to the audio icon.
                val icon = if (kind == CallKind.VIDEO) {
                    VideoStrings.videoIcon()
                } else {
                    VideoStrings.audioIcon.value
                }
                Icon(icon, null, Modifier.size(22.dp), MaterialTheme.colorScheme.primary)
            }
            // weight(1f) gives the message all the width left after the 44dp icon and 12dp gap, so
            // long text wraps instead of pushing the icon out.
            Text(
                text = message,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            )
        }
        Spacer(Modifier.height(14.dp))
        Text(
            text = if (kind == CallKind.VIDEO) {
                "Votre caméra et votre micro seront activés."
            } else {
                "Votre micro sera activé."
            },
            color = ThemeColors.current.text,
            style = MaterialTheme.typography.bodyMedium,
        )
        // An empty but non-null error still shows the banner and its spacer.
        error?.let { errorText ->
            Spacer(Modifier.height(12.dp))
            Banner(null, message = errorText, style = BannerStyle.ERROR)
        }
        Spacer(Modifier.height(18.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Both buttons take weight(1f), so they split the row evenly apart from the 10dp gap.
            ActionButton(
                text = "Annuler",
                onClick = onCancel,
                modifier = Modifier.weight(1f),
                enabled = !loading,
                style = ButtonStyle.GHOST,
            )
            ActionButton(
                text = confirmLabel,
                onClick = onConfirm,
                modifier = Modifier.weight(1f),
                loading = loading,
            )
        }
        Spacer(Modifier.height(8.dp))
    }
}
