/*
 * Starts an outgoing call as caller by moving the shared call state to a consent step, but only
 * when no call is in progress.
 */
package app.navigation

import app.call.CallRole
import app.call.ConsentState
import app.call.IdleCallState
import app.data.model.CallKind
import app.di.AppContainer

class EventLogger(private val container: AppContainer) : Function4<CallKind, String, String, String, Unit> {
    override fun invoke(kind: CallKind, matchId: String, threadId: String, name: String) {
        val controller = container.hangupAction
        val state = controller.callState
        // Any non-idle state is left alone, so a call already underway ignores the request
        // silently.
        if (state.value is IdleCallState) {
            state.value = ConsentState(CallRole.CALLER, kind, name, threadId, matchId)
        }
    }
}
