package app.update

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.util3.AppUtils

/**
 * The update prompt over the whole app while the version gate asks for an update. A REQUIRED
 * update shows the first commit's blocking dialog ([AppUtils.RequiredUpdateDialog]: a scrim that
 * takes every tap and the back key); an OPTIONAL one its banner ([AppUtils.UpdateBanner]) at the
 * bottom, whose "Plus tard" sets [later] (kept with the activity's saved state) and hides it for
 * the rest of the run. Both hold [UpdateScreenLambda]'s mode 0.
 */
@Composable
fun UpdatePrompt(viewModel: UpdateViewModel, later: MutableState<Boolean>) {
    val state = viewModel.uiState.collectAsState().value
    when (state.upgradeLevel) {
        UpgradeLevel.NONE -> Unit
        UpgradeLevel.OPTIONAL -> if (!later.value) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                AppUtils.UpdateBanner(state, viewModel::startUpdate, { later.value = true }, Modifier)
            }
        }
        UpgradeLevel.REQUIRED -> AppUtils.RequiredUpdateDialog(state, viewModel::startUpdate)
    }
}
