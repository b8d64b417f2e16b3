/*
 * Compose pieces for a chat thread: the token gift counter. (The thread's media galleries and
 * shared-values views wait in src/pending, ChatMediaWaiting.kt.)
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ralretor.AccountState
import app.theme.AppTheme
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.Banner as ShowDialog
import app.util.AppButton
import kotlinx.coroutines.launch

/**
 * Section « Offrir des tokens » : compteur de 1 à 10 (`−` / `+`), messages
 * d'erreur ou de succès, et bouton d'envoi.
 */
@Composable
fun tokenOfferSection(member: String, sending: Boolean, error: String?, gifted: Int?, onGiftTokens: (Int) -> Unit, target: AccountState) {
    // rememberSaveable keeps the count across configuration changes. The enabled flags on − and +
    // keep it within 1..10, since only those buttons change it.
    var qty by rememberSaveable { mutableIntStateOf(1) }
    // Scope tied to this composition, so a gift call launched here is cancelled if the section
    // leaves composition.
    val scope = rememberCoroutineScope()
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = "Offrir des tokens",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold))
        Text(
            text = "Offrez de 1 \u00e0 10 tokens \u00e0 $member \u2014 ils seront pr\u00e9lev\u00e9s sur votre solde et utilisables imm\u00e9diatement.",
            color = AppTheme.colors.textMuted,
            style = MaterialTheme.typography.bodySmall)
        // The caller controls error and gifted separately, so the failure and success banners can
        // both show at once.
        if (error != null) {
            ShowDialog("Envoi impossible", message = error, style = BannerStyle.ERROR)
        }
        if (gifted != null) {
            // Both words take an s only when gifted > 1. For example, 1 gives "1 token offert" and
            // 3 gives "3 tokens offerts".
            ShowDialog("Tokens offerts \ud83c\udf81", message = "$gifted token${if (gifted > 1) "s" else ""} offert${if (gifted > 1) "s" else ""} \u00e0 $member.", style = BannerStyle.SUCCESS)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Disabled while sending or at 1. From 2, one tap gives 1 and the button turns itself
            // off.
            AppButton("\u2212", { qty-- }, enabled = !sending && qty > 1, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM)
            Text(
                text = qty.toString(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold))
            // Mirrors the − button at the top end: from 9, one tap gives 10 and + is disabled.
            AppButton("+", { qty++ }, enabled = !sending && qty < 10, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM)
            Spacer(Modifier.weight(1f))
            // Sends the count as it is at tap time. The sending flag only drives the loading look
            // here.
            AppButton("Offrir", {
                scope.launch { onGiftTokens(qty) }
            }, size = ButtonSize.SM, loading = sending)
        }
    }
}

