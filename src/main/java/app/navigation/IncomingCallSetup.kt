/*
 * Runs as a suspend function over a coroutine scope. It calls dismiss on the incoming-call alerts,
 * routes to the call's thread when the presentation has a non-empty thread id, opens the call
 * through the container's controller, then clears the incoming-call state.
 */
package app.navigation

import android.content.Context
import app.call.IncomingCallPresentation
import app.di.AppContainer
import app.notify.PushRoute
import app.push.PushChannel as Notifier
import kotlinx.coroutines.CoroutineScope
import org.ixnoro.app.calls.IncomingCallService as CallAlerts

class IncomingCallSetup(
    val context: Context,
    val callInfo: IncomingCallPresentation,
    val notifier: Notifier,
    val repository: AppContainer
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        CallAlerts.dismiss(context)

        val presentation = callInfo
        val threadId = presentation.threadId

        // Opens the call's thread when one is known
        if (threadId.length > 0) {
            // An empty thread id leaves the pending route unchanged, yet openCall still receives
            // that empty id.
            notifier.pendingRoute.value = PushRoute.Thread(threadId)
        }

        val controller = repository.callController
        controller.openCall(presentation.callId, threadId, presentation.kind, presentation.callerName)

        val callStore = repository.callState
        // Set to null only after openCall has returned.
        callStore.incoming.value = null
    }
}
