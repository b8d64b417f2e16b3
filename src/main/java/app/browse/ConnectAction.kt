/*
 * Guards a connect request with a loading flag. A call while loading is ignored. Otherwise the
 * eligibility check picks between launching the capture-and-send step in the scope and running the
 * fallback.
 */
package app.browse

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectAction(
    private val scope: CoroutineScope,
    private val checkEligible: () -> Boolean,
    private val onFallback: () -> Unit,
    private val captureAndSend: suspend () -> Unit,
) {
    internal val isLoading = mutableStateOf(false)

    fun request() {
        if (isLoading.value) return
        // request never clears the flag itself; it stays true on both branches until
        // setLoading(false) is called.
        setLoading(true)
        if (checkEligible()) {
            scope.launch { captureAndSend() }
        } else {
            onFallback()
        }
    }

    fun setLoading(v: Boolean) {
        isLoading.value = v
    }
}
