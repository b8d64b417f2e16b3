package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppShapes
import app.theme.LocalAppColors

/** App-wide helpers and small shared composables. */
object IxnoroUtils {

    /** The "Vérifié" badge of a checked profile; [compact] shows the mark alone. */
    @JvmStatic
    @Composable
    fun VerifiedBadge(modifier: Modifier? = null, compact: Boolean = false) {
        val tone = LocalAppColors.current.success
        Row(
            (modifier ?: Modifier).background(tone.copy(alpha = 0.14f), AppShapes.pill)
                .padding(horizontal = if (compact) 4.dp else 8.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Filled.CheckCircle, contentDescription = if (compact) "Vérifié" else null, Modifier.size(14.dp), tint = tone)
            if (!compact) {
                Text("Vérifié", color = tone, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
