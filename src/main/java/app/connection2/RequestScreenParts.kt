package app.connection2

import app.ui.PasswordIcons
import androidx.compose.material.icons.Icons
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import app.data.model.Gender
import app.data.model.PublicProfileDto
import app.theme.AppColors

// The small pieces the requests screen names and nothing else provides, written from its calls.

/** The photo placeholder's gradient, from the avatar colours of app.theme. */
val PlaceholderGradientStart: Color = AppColors.avatarGradientStart
val PlaceholderGradientMid: Color = AppColors.accent
val PlaceholderGradientEnd: Color = AppColors.avatarGradientEnd

/** The title font of the initial on the photo placeholder. */
val TitleFontFamily: FontFamily = FontFamily.Serif

fun chevronRightIcon(): ImageVector = PasswordIcons.chevronRightIcon()

/** The public fiche carries no photo url: the card shows the placeholder. */
fun photoUrl(profile: PublicProfileDto): String? = null

/** "Femme · 31 ans · Sénégal": the parts that are known, in that order. */
fun formatProfileSummary(gender: Gender, age: Int?, residenceCountry: String?): String =
    listOfNotNull(
        when (gender) {
            Gender.HOMME -> "Homme"
            Gender.FEMME -> "Femme"
            else -> null
        },
        age?.takeIf { it > 0 }?.let { "$it ans" },
        residenceCountry?.takeIf { it.isNotBlank() },
    ).joinToString(" \u00B7 ")

/** Runs [block] when the screen keyed [key] enters the composition (the list starts at its top). */
@Composable
fun ResetEffect(key: String, block: suspend () -> Unit) {
    LaunchedEffect(key) { block() }
}

/** The prompt shown when a request can't be answered for want of tokens. */
class RalreTorState {
    var visible by mutableStateOf(false)
        private set

    fun show() {
        visible = true
    }

    fun hide() {
        visible = false
    }
}

@Composable
fun rememberTokenShopState(): RalreTorState = remember { RalreTorState() }

@Composable
fun TokenShopSheet(state: RalreTorState) {
    if (!state.visible) return
    AlertDialog(
        onDismissRequest = { state.hide() },
        confirmButton = { TextButton(onClick = { state.hide() }) { Text("Fermer") } },
        title = { Text("Tokens \u00e9puis\u00e9s") },
        text = { Text("Il vous faut un token de mise en relation pour accepter cette demande.") },
    )
}
