/*
 * Keeps a call running as a foreground service. A START intent posts an ongoing call notification
 * and promotes the service to the foreground. When both token and url extras are present, it also
 * creates a LiveKit Room and launches CallEventCollector and CallConnector on it. The companion
 * holds the running instance and three state flows (media state, local video track, remote video
 * track), which outlive any single service object and are read through read-only store views. A
 * HANGUP intent, sent by the notification's action, hands off to the app container's hangupAction,
 * and onDestroy tears the room down and resets every flow.
 */
package org.ixnoro.app.calls

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.call.CallConnector
import app.call.CallEventCollector
import app.call.CallMediaState
import io.livekit.android.LiveKit
import io.livekit.android.room.Room
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.data.model.CallKind
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.R

class CallForegroundService : Service() {
    /**
     * Main-thread scope with a SupervisorJob, so a failure in the collector coroutine does not
     * cancel the connector coroutine or the reverse; it is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Assigned on a START that carries both token and url, and null again after onDestroy; public
     * so collaborators that receive this service can reach it.
     */
    var room: Room? = null
    private var roomJob: Job? = null
    /**
     * Defaults to AUDIO; any kind extra other than exactly "VIDEO", including a missing one, also
     * yields AUDIO.
     */
    var callKind: CallKind = CallKind.AUDIO
    /**
     * Returns false both when there is no room and when the room has no remote participants.
     */
    fun hasRemoteParticipants(): Boolean = room?.remoteParticipants?.isNotEmpty() == true


    companion object {
        /**
         * Set in onCreate and cleared in onDestroy only if it still points at this object, so a
         * newer instance is not wiped out by an older one being destroyed.
         */
        @Volatile var instance: CallForegroundService? = null
        val callStateFlow = MutableStateFlow(CallMediaState())
        val callStateStore = callStateFlow.asStateFlow()
        val localTrackFlow = MutableStateFlow<VideoTrack?>(null)
        val localTrackStore = localTrackFlow.asStateFlow()
        val remoteTrackFlow = MutableStateFlow<VideoTrack?>(null)
        val remoteTrackStore = remoteTrackFlow.asStateFlow()

        /**
         * Takes the first local video publication and casts its second element; yields null when
         * there is no room, no publication, or the value is not a VideoTrack.
         */
        fun localVideoTrack(service: CallForegroundService): VideoTrack? = service.room
            ?.localParticipant
            ?.videoTrackPublications
            ?.firstOrNull()
            ?.second as? VideoTrack
    }
    override fun onBind(intent: Intent?): IBinder? = null
    override fun onCreate() {
        super.onCreate()
        instance = this
    }
    override fun onDestroy() {
        // The collector job is cancelled first, then the room is disconnected and released; each
        // room call sits in its own runCatching so an exception from one does not skip the rest of
        // the cleanup.
        roomJob?.cancel()
        runCatching { room?.disconnect()
        }
        runCatching { room?.release()
        }
        room = null
        // Resetting the shared flows lets observers see no tracks and a default media state once
        // the service is gone.
        localTrackFlow.value = null
        remoteTrackFlow.value = null
        callStateFlow.value = CallMediaState()
        scope.cancel()
        if (instance === this) instance = null
        super.onDestroy()
    }
    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing action does nothing; START_NOT_STICKY stops the system from
        // recreating the service without an intent.
        val safeIntent = intent ?: return START_NOT_STICKY
        val action = safeIntent.action ?: return START_NOT_STICKY
        // HANGUP does nothing unless the application is an IxnoroApp with a container, and it does
        // not stop the service itself.
        when (action) {
            "org.ixnoro.app.calls.HANGUP" -> (application as? IxnoroApp)?.container?.hangupAction?.hangUp()
            "org.ixnoro.app.calls.START" -> {
                val token = safeIntent.getStringExtra("token")
                val url = safeIntent.getStringExtra("url")
                when (safeIntent.getStringExtra("kind")) {
                    "VIDEO" -> CallKind.VIDEO
                 else -> CallKind.AUDIO 
                }.also { callKind = it }
                val name = safeIntent.getStringExtra("name").orEmpty()
                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val sdk = Build.VERSION.SDK_INT
                // The channel is created on every START; re-creating an existing channel id only
                // updates its name and description. Low importance keeps the ongoing notification
                // quiet.
                val channel = NotificationChannel("calls", "Appels", NotificationManager.IMPORTANCE_LOW)
                channel.description = "Appel audio/vidéo en cours"
                manager.createNotificationChannel(channel)
                // The Raccrocher action routes HANGUP back to this same service.
                val stopIntent = Intent(this, CallForegroundService::class.java).setAction("org.ixnoro.app.calls.HANGUP")
                val stopPending = PendingIntent.getService(
                    this,
                    0,
                    stopIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
                // The title follows callKind, and an empty or blank name falls back to a generic
                // text.
                val notification = NotificationCompat.Builder(this, "calls")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(if (callKind == CallKind.VIDEO) "Appel vidéo" else "Appel audio")
                    .setContentText(name.ifBlank { "Appel en cours" })
                    .setOngoing(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .addAction(0, "Raccrocher", stopPending)
                    .build()
                // On Android 14 and above the type always includes phone call and microphone, plus
                // camera for video; on older releases it is 0.
                val fgType = if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (callKind == CallKind.VIDEO) ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                } else {
                    0
                }
                // Every branch uses notification id 4210, so a repeated START updates the same
                // notification. Android 10 to 13 pass type 0 through ServiceCompat, and releases
                // before Android 10 use the platform call without a type.
                if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ServiceCompat.startForeground(
                        this,
                        4210,
                        notification,
                        fgType,
                    )
                } else if (sdk >= Build.VERSION_CODES.Q) {
                    ServiceCompat.startForeground(
                        this,
                        4210,
                        notification,
                        fgType,
                    )
                } else {
                    startForeground(4210, notification)
                }
                // Without both token and url the service stays in the foreground with its
                // notification, but no room is created.
                if (token != null && url != null) {
                    // The camera starts enabled only for video calls; the other CallMediaState
                    // fields keep their defaults.
                    callStateFlow.value = CallMediaState(cameraEnabled = callKind == CallKind.VIDEO)
                    val createdRoom = LiveKit.create(applicationContext)
                    room = createdRoom
                    // Only the collector's job is kept, so onDestroy can cancel it before touching
                    // the room; the connector coroutine ends when the scope is cancelled.
                    roomJob = scope.launch { CallEventCollector(createdRoom, this@CallForegroundService) }
                    scope.launch { CallConnector(createdRoom, url, token, this@CallForegroundService) }
                }
            }
        }
        return START_NOT_STICKY
    }
}
