package app.ui.profile

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.util3.AppUtils.Companion.FormTextField as AppTextField
import kotlinx.coroutines.launch

/**
 * The code is appended to the link as given. Both subject and text go out as plain text through
 * the system share sheet.
 */
fun shareReferralLink(context: Context, code: String) {
    val link = "https://alyana.example/application?parrain=" + code
    val text = "As-salamou alaykoum ! Je te fais découvrir Alyana, la plateforme de rencontres sérieuses et halal aux profils vérifiés, pour construire un mariage dans le respect. Inscris-toi avec mon lien : $link"
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, "Rejoignez-moi sur Alyana")
        putExtra(Intent.EXTRA_TEXT, text)
    }
    // runCatching swallows any start failure, such as no app able to handle the share, so a tap
    // never crashes the caller.
    runCatching {
        val openChooser = Intent.createChooser(send, "Partager avec mes proches")
        // NEW_TASK is needed to start the chooser from a Context that is not an Activity.
        openChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(openChooser)
    }
}

/**
 * Returns a new set with item removed if present, or added if not. The receiver is not changed.
 */
fun <T> Set<T>.toggleSetItem(item: T): Set<T> =
    if (item in this) this - item else this + item

/**
 * Turns text into a nullable Int kept within min..max. Empty text, non-digits, a lone "-" or a
 * number beyond Int range all give null, which means "no preference". Example: with max 20, typing
 * 25 stores 20.
 */
@Composable
fun NumberInputField(
    label: String,
    value: Int?,
    min: Int,
    max: Int,
    suffix: String,
    onValueChange: (Int?) -> Unit,
) {
    AppTextField(
        label = label,
        value = value?.toString().orEmpty(),
        onValueChange = { onValueChange(it.toIntOrNull()?.coerceIn(min, max)) },
        helper = suffix,
        keyboardType = KeyboardType.Number,
    )
}

/**
 * The code fetched once is cached here and reused on later taps. It lives only as long as this
 * composition.
 */
@Composable
fun ReferralCard(
    ensureReferralCode: suspend () -> String?,
    modifier: Modifier = Modifier,
    showHint: Boolean = true,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var preparing by remember { mutableStateOf(false) }
    var referralCode by remember { mutableStateOf<String?>(null) }
    val primary = MaterialTheme.colorScheme.primary
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .clickable(enabled = !preparing) {
                    val cached = referralCode
                    if (cached != null) {
                        shareReferralLink(context, cached)
                    } else {
                        scope.launch {
                            preparing = true
                            // finally clears the spinner even when the fetch throws or the
                            // coroutine is cancelled.
                            val code = try {
                                ensureReferralCode()
                            } finally {
                                preparing = false
                            }
                            // A null code ends the tap without sharing and without any message.
                            if (code != null) {
                                referralCode = code
                                shareReferralLink(context, code)
                            }
                        }
                    }
                }
                .heightIn(min = 32.dp)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (preparing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(13.dp),
                    color = primary,
                    strokeWidth = 2.dp,
                )
            } else {
                Text("\ud83c\udf81", style = MaterialTheme.typography.labelLarge)
            }
            Text(
                if (preparing) "Préparation du lien…" else "Partagez, gagnez 2 tokens",
                color = primary,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold),
            )
        }
        if (showHint && !preparing) {
            Text(
                "2 tokens quand votre filleul rejoint",
                modifier = Modifier.padding(horizontal = 8.dp),
                color = LocalAppColors.current.textMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * An even number of quarter turns keeps the bitmap's own orientation; an odd number swaps it.
 * Example: a 4000x3000 bitmap at one turn shows as 3000 wide and 4000 tall. This returns the
 * displayed height, and the function below returns the displayed width.
 */
fun pickDimensionByParity(w: Int, h: Int, quarterTurns: Int): Int =
    if (quarterTurns % 2 == 0) h else w

fun pickDimensionByOppositeParity(w: Int, h: Int, quarterTurns: Int): Int =
    if (quarterTurns % 2 == 0) w else h
