/*
 * Draws one of seven fixed chat UI pieces, picked by the integer tag given at construction, so one
 * composable class can fill several content slots. The companion builds one shared instance per
 * tag from 0 to 6, and MAIN is the same object as the tag-6 instance. Callers invoke an instance
 * inside composition and may pass a tint. Tags 0–4 draw 20 dp icons, tag 5 a centred muted error
 * line, and any other tag the loading row.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors

class ComposeLambda(val tag: Int) {

    @Composable
    operator fun invoke(color: Color = LocalContentColor.current) {
        when (tag) {
            // Tags 0–3: the chat's icons at 20 dp in the caller's colour.
            0 -> Icon(ChatIcons.primaryAction.value, null, Modifier.size(20.dp), color)
            1 -> Icon(ChatIcons.secondaryAction.value, null, Modifier.size(20.dp), color)
            2 -> Icon(ChatIcons.tertiaryAction.value, null, Modifier.size(20.dp), color)
            // Only tags 3 and 4 pass a content description; tags 0–2 pass null, so accessibility
            // services treat them as decorative.
            3 -> Icon(ChatIcons.shareInfo.value, "Partager une information", Modifier.size(20.dp), color)
            // Tag 4 ignores the color argument and always uses the theme's danger colour.
            4 -> Icon(ChatIcons.cancelRecording.value, "Annuler l'enregistrement", Modifier.size(20.dp), LocalAppColors.current.danger)
            // Tag 5 also ignores color; the text takes the full width so that TextAlign.Center
            // centres it across the row.
            5 -> Text(
                "Impossible de charger les stickers. Réessayez plus tard.",
                Modifier.fillMaxWidth(1.0f).padding(vertical = 24.dp),
                color = LocalAppColors.current.textMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
            // A centred 20 dp spinner in the primary colour, in a full-width row padded 12 dp
            // above and below.
            else -> Row(Modifier.fillMaxWidth(1.0f).padding(vertical = 12.dp), Arrangement.Center, Alignment.CenterVertically) {
                // The third argument sets the spinner's stroke width to 2 dp.
                CircularProgressIndicator(Modifier.size(20.dp), MaterialTheme.colorScheme.primary, 2.dp)
            }
        }
    }

    companion object {
        /**
         * Slots are built once, when the companion is initialised, and are shared by every caller.
         */
        val Slot0 = ComposeLambda(0)
        val Slot1 = ComposeLambda(1)
        val Slot2 = ComposeLambda(2)
        val Slot3 = ComposeLambda(3)
        val Slot4 = ComposeLambda(4)
        val Slot5 = ComposeLambda(5)
        val Slot6 = ComposeLambda(6)
        /** The menu's main piece: the loading row. */
        val MAIN = Slot6
    }
}
