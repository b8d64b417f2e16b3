package org.ixnoro.app.push

import android.content.Intent
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.launch
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.calls.IncomingCallService
import app.call.EndCallState
import app.call.IncomingCallState
import app.data.model.CallKind
import app.support.IxnoroUtils
import app.notify.PushRoute as NotificationTarget
import app.notify.parseRoute
import app.util.stopIncomingCallFor

/**
 * Réception des notifications push. Délègue l'affichage à
 * [IxnoroUtils.showMessageNotification].
 *
 * La rotation des jetons FCM est relayée par [IxnoroFirebaseService.onNewToken].
 */
class IxnoroFirebaseService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val callTag = data["tag"]
        // Les tags "call-end-<id>" et "call-<id>" décrivent respectivement la fin
        // et l'arrivée d'un appel ; l'identifiant peut aussi venir de "callId".
        val event = when {
            callTag == null -> null
            // Must be tested before "call-": "call-end-7" also starts with "call-" and would
            // otherwise ring as call "end-7".
            callTag.startsWith("call-end-") -> {
                var callId = data["callId"]?.trim().orEmpty()
                if (callId.isEmpty()) {
                    // The callId field wins over the tag suffix; with both empty the event is null
                    // and the message falls to the generic branch, shown as an ordinary
                    // notification.
                    callId = callTag.removePrefix("call-end-").trim()
                }
                if (callId.isNotEmpty()) EndCallState(callId) else null
            }
            callTag.startsWith("call-") -> {
                val rawCallId = data["callId"]?.trim().orEmpty()
                val callId = if (rawCallId.isEmpty()) callTag.removePrefix("call-").trim() else rawCallId
                if (callId.isEmpty()) {
                    null
                } else {
                    var threadId = data["threadId"]?.trim().orEmpty()
                    if (threadId.isEmpty()) {
                        // Repli : la conversation est déduite du lien porté par la notification.
                        val target = data["url"]?.let { parseRoute(it) }
                        // Stays empty when url is absent or does not point to a thread.
                        threadId = (target as? NotificationTarget.Thread)?.threadId.orEmpty()
                    }
                    val caller = data["caller"]?.trim().orEmpty()
                    val callerName = if (caller.isEmpty()) "Correspondant" else caller
                    // Any value other than exactly "VIDEO", including none, means audio.
                    val kind = if (data["kind"] == "VIDEO") CallKind.VIDEO else CallKind.AUDIO
                    val rawTitle = data["title"]?.trim().orEmpty()
                    val title = if (rawTitle.isEmpty()) "Appel entrant" else rawTitle
                    val body = data["body"]?.trim().orEmpty()
                    IncomingCallState(callId, threadId, callerName, kind, title, body)
                }
            }
            else -> null
        }
        when (event) {
            is EndCallState -> stopIncomingCallFor(applicationContext, event.callId)
            is IncomingCallState -> {
                // Sonnerie uniquement si l'app n'est pas au premier plan et que
                // cet appel ne sonne pas déjà.
                val foreground = isAppInForeground()
                // Repeated pushes for the call already ringing do not restart the service.
                val alreadyRinging = IncomingCallService.activeCallId == event.callId
                // In the foreground nothing is shown here, neither ring nor notification.
                if (!foreground && !alreadyRinging) {
                    // Si le service de sonnerie ne peut pas démarrer, on retombe
                    // sur la notification au lieu de faire crasher le process.
                    val attempt = runCatching {
                        val svc = Intent(applicationContext, IncomingCallService::class.java).apply {
                            action = "org.ixnoro.app.calls.incoming.RING"
                            putExtra("incoming_call_id", event.callId)
                            putExtra("incoming_call_thread", event.threadId)
                            putExtra("incoming_call_caller", event.callerName)
                            putExtra("incoming_call_kind", event.kind.value)
                        }
                        // The system can refuse a foreground service start, notably from the
                        // background, and the call then throws; the catch turns that into the
                        // notification fallback.
                        applicationContext.startForegroundService(svc)
                    }.exceptionOrNull()
                    if (attempt != null) {
                        Log.w(
                            "IxnoroFirebase",
                            "Service de sonnerie indisponible, repli notification : ${attempt.message}",
                        )
                        IxnoroUtils.showMessageNotification(
                            applicationContext,
                            title = event.title,
                            body = event.body,
                            data = message.data,
                        )
                    }
                }
            }
            null -> {
                val tag = data["tag"]
                if (tag != null && tag.startsWith("clear-thread-")) {
                    // Push silencieuse envoyée quand la conversation a été
                    // marquée comme lue ailleurs : efface la notification
                    // correspondante de la barre système.
                    val threadId = tag.substringAfter("clear-thread-")
                    IxnoroUtils.clearThreadNotification(applicationContext, threadId)
                    Log.i("IxnoroFirebase", "Notification retirée : conversation $threadId lue ailleurs.")
                    return
                }
                // Only "thread-" messages are muted in the foreground; other tags still notify.
                if (tag != null && tag.startsWith("thread-") && isAppInForeground()) {
                    // App au premier plan : pas de notification système pour les messages.
                    Log.i("IxnoroFirebase", "Notification ignorée : l'app est au premier plan (${tag}).")
                    return
                }
                val notification = message.notification
                // The notification payload wins over data fields; with no title anywhere the title
                // is "Ixnoro" and the body is empty.
                val title = notification?.title ?: data["title"] ?: "Ixnoro"
                val body = notification?.body ?: data["body"] ?: ""
                IxnoroUtils.showMessageNotification(
                    context = applicationContext,
                    title = title,
                    body = body,
                    data = data,
                )
            }
        }
    }

    override fun onNewToken(token: String) {
        // Déclenché par le SDK à chaque rotation du jeton, y compris en
        // arrière-plan. On délègue à [PushRepository.registerToken].
        Log.i("IxnoroFirebase", "onNewToken : rotation du jeton FCM reçue — délégation au PushRepository")
        (application as IxnoroApp).container.let { container ->
            container.scope.launch { container.pushRepository.registerToken(token) }
        }
    }

    companion object {
        /**
         * `true` quand une activité de l'app est actuellement STARTED
         * (visible par l'utilisateur, possiblement derrière une autre
         * activité elle-même visible). `ProcessLifecycleOwner` agrège
         * tous les LifecycleOwner du process, donc comparer
         * `lifecycle.currentState` à STARTED suffit.
         */
        @JvmStatic
        fun isAppInForeground(): Boolean = runCatching {
            // A failing lookup counts as background, so calls still ring.
            ProcessLifecycleOwner.get().lifecycle.currentState
                .isAtLeast(Lifecycle.State.STARTED)
        }.getOrDefault(false)
    }
}
