/*
 * Builds composable lambdas for slot content: a tinted leading icon, a mandatory-update gate body
 * and a sized public profile card. Each function takes its state as parameters and returns a
 * lambda for the caller to place in a slot. The slot is a tint-taking slot, a ColumnScope or a
 * BoxWithConstraintsScope. State objects such as expanded and rotation are read inside the lambda,
 * so their current values are used whenever it composes.
 */
package app.chat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.data.model.PublicProfileDto
import app.profile.card.PublicProfileCard
import app.ui.BannerStyle as BannerType
import app.util.AppButton
import app.theme.AppTheme
import app.update.UpdateGateUiState
import app.update.UpdateStatus
import app.update.isBusy
import app.update.release
import app.update.versionName

/**
 * The caller supplies the tint when it invokes the lambda. A spinner replaces the chevron while
 * loading, and the chevron's spoken label follows expanded.
 */
fun ThreadLeadingSlotUi(
    isLoading: Boolean,
    expanded: MutableState<Boolean>,
    rotation: State<Float>
): @Composable (Color) -> Unit = { tint ->
    if (isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = tint,
            strokeWidth = 2.dp
        )
    } else {
        Icon(
            imageVector = OptionsChevronIcon,
            contentDescription = if (expanded.value) "Fermer les options" else "Ouvrir les options",
            modifier = Modifier.size(22.dp).rotate(rotation.value),
            tint = tint
        )
    }
}

fun UpdateGateUi(
    gate: UpdateGateUiState,
    isDownloaded: Boolean,
    onAction: () -> Unit
): @Composable ColumnScope.() -> Unit = {
    val message = if (isDownloaded) {
        "La version " + gate.release.versionName + " de Nuvelle est déjà téléchargée. Installez-la pour continuer."
    } else {
        "Une nouvelle version de Nuvelle (" + gate.release.versionName + ") est nécessaire pour continuer. Mettez à jour l'application pour poursuivre."
    }
    Text(
        text = message,
        color = AppTheme.colors.secondaryText,
        style = MaterialTheme.typography.bodyMedium
    )
    if (gate.status == UpdateStatus.DOWNLOADING) {
        // The progress bar appears only while the status is DOWNLOADING.
        DownloadProgressBar(gate.progress)
    }
    val error = gate.error
    if (error != null) {
        // The banner is shown only when the gate carries an error message.
        StatusBanner(
            title = "Mise à jour impossible",
            message = error,
            type = BannerType.ERROR
        )
    }
    val label = when (gate.status.ordinal) {
        // The label is chosen by the enum constant's declaration position in UpdateStatus, so
        // reordering that enum changes the label shown. Ordinal 0 and any ordinal beyond 3 fall to
        // "Mettre à jour".
        1 -> "Téléchargement…"
        2 -> "Installer maintenant"
        3 -> "Installation…"
        else -> "Mettre à jour"
    }
    val enabled = !gate.isBusy()
    val loading = gate.isBusy()
    val buttonModifier = Modifier.fillMaxWidth(1f)
    AppButton(label, onAction, buttonModifier, enabled, loading = loading)
}

/**
 * maxWidth and maxHeight are the incoming constraints. For example, 360dp wide and 200dp high
 * gives min(360, 250) = 250dp. At 100dp high the cap is 125dp, which is raised to 180dp.
 */
fun PublicProfileUi(
    profile: PublicProfileDto,
    flag: Boolean,
    onClick: () -> Unit
): @Composable BoxWithConstraintsScope.() -> Unit = {
    // Height follows the available width, capped at 5/4 of the available height and never below 180dp.
    val cardHeight = minOf(maxWidth, maxHeight * 5f / 4f).coerceAtLeast(180.dp)
    PublicProfileCard(profile, flag, onClick, Modifier.fillMaxWidth(1f).height(cardHeight))
}
