/*
 * A click handler with two branches. With actionId 0 it shares the app through a system chooser.
 * With any other actionId it starts sign-out: it sets signingOut in the view model's uiState
 * before launching LoadAuthState, and that flag is what blocks a second sign-out.
 */
package app.match.ui

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Profile action: [actionId] 0 shares the app, any other value starts signing out (once). */
internal class MenuAction(
    private val viewModel: ProfileViewModel,
    private val context: Context,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                // The refresh runs in viewModelScope without being awaited, so the chooser opens
                // right away.
                viewModel.viewModelScope.launch { RefreshProfileData(viewModel) }
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, "Vowly")
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "Découvrez Vowly, la plateforme de rencontres sérieuses et halal aux profils vérifiés : https://vowly.example",
                    )
                }
                // Any failure to start the chooser is swallowed, leaving the click with no visible
                // effect.
                runCatching {
                    val chooserIntent = Intent.createChooser(shareIntent, "Partager Vowly")
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
                    // Activity.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(chooserIntent)
                }
            }

            else -> {
                // Only the application context is handed to the coroutine, which can outlive the
                // calling screen.
                val appContext = context.applicationContext
                if (!viewModel.uiState.value.signingOut) {
                    viewModel.uiState.update { it.copy(signingOut = true) }
                    viewModel.viewModelScope.launch {
                        LoadAuthState(viewModel, appContext)
                    }
                }
            }
        }
    }
}
