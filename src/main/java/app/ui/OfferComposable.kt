package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.browse.OfferTokenRequest
import app.util.AppButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable bodies selected by [kind]: the token offer buttons (kind 2). The zoomable photo
 * viewer (kind 0) and the update screen content (kind 1) wait in OfferComposableRest.kt.
 */
class OfferComposable(
    val host: Any?,
    val primaryState: MutableState<Boolean>,
    val firstValue: Any?,
    val secondValue: Any?,
    val secondaryState: MutableState<Boolean>,
    val thirdValue: Any?,
    val fourthValue: Any?,
    val fifthValue: Any?,
    val kind: Int,
) {

    /**
     * The argument order must match the casts in the kind 2 branch: host is scope, primaryState is
     * loadingState, firstValue is onResult, secondValue is firstState, secondaryState is
     * secondState, thirdValue is label, fourthValue is thirdState, and fifthValue is laterState.
     */
    constructor(
        scope: CoroutineScope,
        onResult: suspend (String) -> Result<Unit>,
        label: String,
        loadingState: MutableState<Boolean>,
        firstState: MutableState<Boolean>,
        secondState: MutableState<Boolean>,
        thirdState: MutableState<String?>,
        laterState: MutableState<Boolean>,
    ) : this(scope, loadingState, onResult, firstState, secondState, label, thirdState, laterState, 2)

    /**
     * Kind 2: "Offrir 1 token" offers the acceptance token for the request [thirdValue] (its id)
     * through [OfferTokenRequest] (success, quota and error in the three states); "Plus tard"
     * sets laterState.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val size = ButtonSize.SM
            val loadingState = primaryState
            // While loading, the offer button receives true and "Plus tard" is disabled.
            val loading = loadingState.value
            val scope = host as CoroutineScope
            val onResult = firstValue as suspend (String) -> Result<Unit>
            val label = thirdValue as String
            // The offer action is rebuilt only when scope, onResult or label changes. The
            // three states are captured without a change check.
            val onOffer: () -> Unit = remember(scope, onResult, label) {
                val thirdState = fourthValue as MutableState<String?>
                val firstState = secondValue as MutableState<Boolean>
                val secondState = secondaryState
                {
                    // Loading, and the last offer's error cleared, until the offer answers.
                    loadingState.value = true
                    thirdState.value = null
                    scope.launch(block = OfferTokenRequest(onResult, label, loadingState, firstState, secondState, thirdState))
                }
            }
            AppButton("Offrir 1 token", onOffer, size = size, loading = loading)
            val variant = ButtonVariant.GHOST
            val laterEnabled = !(loadingState.value)
            // The later action is built once. laterState is never compared for changes.
            val onLater: () -> Unit = remember {
                val laterState = fifthValue as MutableState<Boolean>
                { laterState.value = true }
            }
            AppButton("Plus tard", onLater, enabled = laterEnabled, variant = variant, size = size)
        }
    }
}
