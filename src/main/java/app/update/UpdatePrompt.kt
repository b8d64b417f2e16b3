package app.update

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.AppCard

/**
 * The update prompt over the whole app while the version gate asks for an update: a scrim that
 * takes every tap and the back key, and a card with [UpdateScreenLambda]'s mode 0. "Later" sets
 * [later] (kept with the activity's saved state), which hides an OPTIONAL update for the rest of
 * the run; a REQUIRED one is not hidden by it (the first commit's update content reads its
 * dismissed flag for an optional update only, and its required dialog has no way out).
 */
@Composable
fun UpdatePrompt(viewModel: UpdateViewModel, later: MutableState<Boolean>) {
    val state = viewModel.uiState.collectAsState().value
    val shown = when (state.upgradeLevel) {
        UpgradeLevel.NONE -> false
        UpgradeLevel.OPTIONAL -> !later.value
        UpgradeLevel.REQUIRED -> true
    }
    if (!shown) return
    // The back key and taps on the scrim do nothing.
    BackHandler(true) {}
    Box(
        Modifier.fillMaxSize()
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.72f))
            .clickable(remember { MutableInteractionSource() }, null) {}
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        AppCard(Modifier.widthIn(max = 420.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // A finished download gets the "already downloaded" wording.
                UpdateScreenLambda(state.status == UpdateStatus.READY, state, { later.value = true }, viewModel::startUpdate, 0)(this)
            }
        }
    }
}
