package app.call

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.data.model.RingingCallDto
import app.di.AppContainer
import app.navigation.IncomingCallSetup
import kotlinx.coroutines.launch
import org.ixnoro.app.calls.IncomingCallService

/**
 * The incoming call MainActivity published from a notification (`container.callState.incoming`):
 * answered at once when it was accepted there ([IncomingCallSetup]: the ringing stops, the thread
 * opens, the consent sheet of [CallScreen][app.util.CallScreen] follows), else shown full screen by
 * [IncomingCallPrompt] until the member accepts (the same setup) or declines (the ringing service's
 * decline, which tells the server).
 */
@Composable
fun IncomingCallContent(container: AppContainer) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val data = container.callState.incoming.collectAsState().value ?: return
    if (data.accept) {
        LaunchedEffect(data) { IncomingCallSetup(context, data, container.notifier, container)(this) }
    } else {
        IncomingCallPrompt(
            data,
            RingingCallDto(data.callId, data.threadId, kind = data.kind),
            onAccept = { scope.launch { IncomingCallSetup(context, data, container.notifier, container)(this) } },
            onDecline = {
                context.startService(
                    Intent(context, IncomingCallService::class.java)
                        .setAction("org.ixnoro.app.calls.incoming.DECLINE")
                        .putExtra("incoming_call_id", data.callId)
                )
                container.callState.incoming.value = null
            },
        )
    }
}
