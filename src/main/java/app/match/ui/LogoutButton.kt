/*
 * Renders the sign-out action as one clickable row inside an MtCard. It reads signingOut from the
 * given state to disable the row and swap its label while a sign-out is running. The click handler
 * is a MenuAction with id 1, which takes its sign-out branch.
 */
package app.match.ui

import app.theme.LocalAppColors
import app.ui.components.MtCard
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text

/** The distinct "Se déconnecter" action, rendered as a danger-colored row in its own card. */
@Composable
internal fun LogoutButton(
    viewModel: ProfileViewModel,
    context: Context,
    loggingOutState: State<ProfileUiState>,
) {
    // Zero card padding lets the clickable area span the whole card; the row's own padding
    // supplies the inset.
    MtCard(padding = PaddingValues(0.dp)) {
        // remember keyed on viewModel and context keeps one MenuAction across recompositions and
        // rebuilds it only when either changes.
        Row(modifier = Modifier
            .fillMaxWidth()
            .clickable(
                enabled = !loggingOutState.value.signingOut,
                onClick = remember(viewModel, context) { MenuAction(viewModel, context, 1) },
            )
            .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Reading the state value here makes the label recompose with it, showing the
            // in-progress text until signingOut is cleared.
            Text(
                text = if (loggingOutState.value.signingOut) "Déconnexion…" else "Se déconnecter",
                color = LocalAppColors.current.danger,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}
