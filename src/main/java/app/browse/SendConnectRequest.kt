/*
 * Gets a location fix, sends a connect request with its coordinates, and reports one outcome
 * object through the callback held in pendingState. Both callbacks are read from MutableState
 * values and cast when used, so those states must hold functions of the expected shapes before
 * invoke runs. On each path that completes, the first ConnectAction's loading flag is cleared
 * before the outcome is reported.
 */
package app.browse

import android.content.Context
import androidx.compose.runtime.MutableState
import app.auth.ConvexErrors
import app.data.model.SendRequestResultDto
import app.location.LocationHelper
import app.location.isLocationEnabled
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale

internal class SendConnectRequest(
    private val captureAndSendActions: Array<ConnectAction?>,
    private val context: Context,
    private val pendingState: MutableState<Any?>,
    private val locationState: MutableState<Any?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A location fix that takes longer than 25 s counts as unavailable.
        val location = withTimeoutOrNull(25_000L, LocationFetcher(context))
        if (location == null) {
            // The flag is cleared through slot 0 of the array; a null slot skips this without
            // error.
            captureAndSendActions[0]?.setLoading(false)
            val onResult = pendingState.value as (Any) -> Unit
            // Enabled location with no fix gives the hint to move near a window; disabled location
            // gives the prompt to turn it on.
            onResult(
                Failed(
                    if (LocationHelper.isLocationEnabled(context))
                        "Impossible d'obtenir votre position pour le moment. Placez-vous prè" +
                            "s d'une fenêtre ou activez le GPS, puis réessayez."
                    else
                        "Activez la localisation pour envoyer une demande de mise en relatio" +
                            "n."
                ),
            )
            return
        }

        val onSend =
            locationState.value
                as
                (suspend (Any?, Double, Double, Any?) -> Result<SendRequestResultDto>)
        // The first argument is always null; latitude, longitude and accuracy come from the fix.
        val result = onSend(null, location.latitude, location.longitude, location.accuracy)
        val throwable = result.exceptionOrNull()
        if (throwable == null) {
            val payload = result.getOrThrow()
            captureAndSendActions[0]?.setLoading(false)
            val outcome = payload.outcome
            // A thread id counts only when the outcome is MATCH_OPENED and the id is not blank;
            // for example, REQUEST_SENT with a thread id still yields null here.
            val opened =
                payload.threadId
                    ?.takeIf { outcome == "MATCH_OPENED" && !it.isBlank() }
            val onResult = pendingState.value as (Any) -> Unit
            val requestId =
                payload.requestId?.takeIf { outcome == "REQUEST_SENT" && !it.isBlank() }
            // MatchOpened wins when a thread id survived. Any other outcome, unknown ones
            // included, reports ContactRequestSent, with a null id unless REQUEST_SENT came with a
            // non-blank request id.
            onResult(if (opened != null) MatchOpened(opened) else ContactRequestSent(requestId))
            return
        }

        captureAndSendActions[0]?.setLoading(false)
        val message =
            ConvexErrors.getErrorMessageOr(
                "L'envoi de la demande a échoué. Veuillez réessayer.",
                throwable,
            )
        val onResult = pendingState.value as (Any) -> Unit
        val errorCode = ConvexErrors.getErrorMessage(throwable)
        // Lowercasing with Locale.ROOT keeps the text match independent of the device locale.
        val source = message.lowercase(Locale.ROOT)
        // A FORBIDDEN error whose lowercased message mentions "souhaité donner suite" is reported
        // as ContactRequestDeclined, not as a failure.
        val matched = errorCode == "FORBIDDEN" && source.contains("souhaité donner suite")
        onResult(
            if (matched) ContactRequestDeclined
            else Failed(message, ConvexErrors.getErrorMessage(throwable) == "QUOTA_EXHAUSTED"),
        )
    }
}
