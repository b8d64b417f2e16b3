package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.data.model.ThreadMediaStatus
import app.ralretor.AccountState as TokenSource
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.profile.ReferralCard
import app.util.ActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Action content of the send error banner: a button to get tokens above the ReferralCard.
class TokenButtonContent(
    private val mediaParamsCount: Boolean,
    private val sheetScope: CoroutineScope,
    private val onShowRalreTor: TokenSource,
    private val onClearError: ThreadMediaStatus?,
    private val onUploadAsPhoto: suspend () -> String?,
) {
    @Composable
    operator fun invoke() {
            // The column puts 6 dp between the token button and the ReferralCard.
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            val style = ButtonStyle.OUTLINE
            val size = ButtonSize.SM
            // mediaParamsCount is a flag, not a count. While it is true the button is disabled.
            // The sheet passes the same flag that disables its own fields.
            val enabled = !mediaParamsCount
            // The click handler is rebuilt whenever sheetScope, onShowRalreTor or onClearError
            // changes, so it never keeps an older scope or status. Otherwise the remembered
            // handler is reused. It opens the token sheet on the price of a new block.
            val onShowTokenButton = remember(sheetScope, onShowRalreTor, onClearError) {
                {
                    sheetScope.launch {
                        SendMediaMessage(onShowRalreTor, onClearError)()
                    }
                    Unit
                }
            }
            ActionButton("Obtenir des tokens", onShowTokenButton, null, false, style, size, enabled)
            // ReferralCard receives onUploadAsPhoto as is.
            ReferralCard(onUploadAsPhoto, showHint = false)
            }
    }
}
