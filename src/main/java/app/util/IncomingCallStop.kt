package app.util

import android.content.Context
import android.content.Intent
import org.ixnoro.app.calls.IncomingCallService

/**
 * Stops the ringing of [callId] (a call ended or answered elsewhere). The service ignores a STOP
 * for another call; when nothing rings in this process there is nothing to stop.
 */
fun stopIncomingCallFor(context: Context, callId: String) {
    if (IncomingCallService.activeCallId == null) return
    context.startService(
        Intent(context, IncomingCallService::class.java)
            .setAction("org.ixnoro.app.calls.incoming.STOP")
            .putExtra("incoming_call_id", callId)
    )
}
