package app.match.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.ReferralStatsDto
import app.subscription.ClipboardCopyAction
import app.time.DateFormats.formatDateDefaultZone as formatDate
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.CodeFontFamily
import app.theme.LocalAppColors
import app.util.ActionButton as DialogButton
import app.theme.appColors

/** Card content with the referral link and code, followed by referral statistics. */
fun referralCardContent(
    code: String?,
    link: String?,
    context: Context,
    stats: ReferralStatsDto?,
    copied: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    if (code != null && link != null) {
        // This block runs only when both code and link are present. If either is null, the
        // placeholder text in the else branch shows instead.
        Text(
            "Votre lien de partage",
            color = appColors().textSecondary,
            style = MaterialTheme.typography.labelMedium,
        )
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the link all the row width the button does not use, and long links
            // are cut at two lines. clip comes before border and background so the background
            // follows the small shape.
            Text(
                link,
                modifier = Modifier
                    .weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .border(1.dp, appColors().border.copy(alpha = 0.6f), MaterialTheme.shapes.small)
                    .background(appColors().surface)
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall.copy(fontFamily = CodeFontFamily),
            )
            Spacer(Modifier.width(8.dp))
            // The label changes to "Copié" once copied is true. Nothing in this function sets it
            // back to false, so that is up to the owner of the state.
            DialogButton(
                text = if (copied.value) "Copi\u00e9" else "Copier",
                // The handler is remembered with context and link as keys, so it is rebuilt only
                // when one of them changes. Each click copies the link, not the code, and marks
                // copied.
                onClick = remember(context, link) { ClipboardCopyAction(context, link, copied, 1) },
                size = ButtonSize.SM,
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Code : ",
                color = appColors().textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                code,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = CodeFontFamily,
                ),
            )
        }
        Spacer(Modifier.height(10.dp))
        // Sharing also uses only the link.
        DialogButton(
            text = "Partager sur WhatsApp",
            onClick = { shareOnWhatsApp(context, link) },
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.OUTLINE,
        )
    } else {
        // This text shows while the code or the link is still null.
        Text(
            "G\u00e9n\u00e9ration de votre code de parrainage\u2026",
            color = LocalAppColors.current.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    Spacer(Modifier.height(14.dp))
    HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.border)
    Spacer(Modifier.height(12.dp))
    val validated = if (stats != null) stats.creditedCount.toInt() else 0
    val tokens = if (stats != null) stats.bonusCredits.toInt() else 0
    Row {
        // When stats is null, both counts above fall back to 0. The two equal weights split the
        // row evenly between the two columns.
        Column(Modifier.weight(1f)) {
            Text(
                validated.toString(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
            // The plural follows the count. 0 or 1 gives "Filleul validé", and 3 gives "Filleuls
            // validés".
            Text(
                "Filleul${if (validated <= 1) "" else "s"} valid\u00e9${if (validated > 1) "s" else ""}",
                color = LocalAppColors.current.textSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Column(Modifier.weight(1f)) {
            Text(
                tokens.toString(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
            // The expiry suffix is added only when tokensExpireAt is present. Otherwise the label
            // has no trailing part.
            val expiresAt = stats?.bonusExpiresAt
            val expiry = if (expiresAt != null) " \u2014 expirent le " + formatDate(expiresAt) else ""
            // Like the referral label, this is singular for 0 or 1 tokens and plural from 2. For
            // example, 2 gives "Tokens actifs" followed by the expiry suffix when there is one.
            Text(
                "Token${if (tokens > 1) "s" else ""} actif${if (tokens > 1) "s" else ""}$expiry",
                color = LocalAppColors.current.textSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
