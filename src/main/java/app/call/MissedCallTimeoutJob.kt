package app.call

import app.convex.CallApi
import app.di.AppContainer
import org.ixnoro.app.calls.IncomingCallService

/** Tells the server the ringing call was declined, then stops the ringing service. */
suspend fun MissedCallTimeoutJob(service: IncomingCallService, container: AppContainer, callId: String) {
    (container.callHistory.value as CallApi).declineCall(callId)
    service.stopSelf()
}
