/*
 * Rings for an incoming call as a foreground service and ends the ring on stop, decline or
 * timeout. A RING intent with a new call id records it in the companion's activeCallId and posts a
 * full-screen, high-priority notification with accept and decline actions. It then enters the
 * foreground, plays a looping ringtone and vibration according to the ringer mode, and launches a
 * DelayedTimeoutAction. The STOP and DECLINE intents, dismiss, the timeout and onDestroy all go
 * through stopRinging, which clears activeCallId and releases the player, the vibrator, the timer
 * and the notification. DECLINE also launches MissedCallTimeoutJob for the declined id when the
 * app container is available.
 */
package org.ixnoro.app.calls

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.ServiceCompat
import app.call.DelayedTimeoutAction
import app.call.MissedCallTimeoutJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.data.model.CallKind
import org.ixnoro.app.MainActivity
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.R

class IncomingCallService : Service() {
    /**
     * Main-thread scope for the ring timeout and the decline job; it is cancelled in onDestroy
     * after stopRinging.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The player, vibrator and timeout job belong to the current ring, and each is null when
     * nothing rings.
     */
    private var ringtonePlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    private var ringJob: Job? = null
    /**
     * Every step tolerates nulls, so this runs from STOP, DECLINE, the timeout and onDestroy
     * without checking state first. Clearing activeCallId lets the same id ring again later and
     * turns dismiss into a no-op.
     */
    private fun stopRinging() {
        activeCallId = null
        ringJob?.cancel()
        ringJob = null
        // Stop and release share one runCatching, so if stop throws, release is skipped; the
        // reference is dropped either way.
        runCatching {
            ringtonePlayer?.stop()
            ringtonePlayer?.release()
        }
        ringtonePlayer = null
        runCatching { vibrator?.cancel() }
        vibrator = null
        // Leaves the foreground state with its notification removed, and also cancels notification
        // 4211 through the notification manager.
        stopForeground(STOP_FOREGROUND_REMOVE)
        NotificationManagerCompat.from(this).cancel(4211)
    }
    override fun onBind(intent: Intent?): IBinder? = null
    override fun onDestroy() {
        // The ring is stopped even when the service is destroyed without a STOP intent.
        stopRinging()
        scope.cancel()
        super.onDestroy()
    }
    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val safeIntent = intent ?: return START_NOT_STICKY
        val action = safeIntent.action ?: return START_NOT_STICKY
        when (action) {
            "org.ixnoro.app.calls.incoming.STOP" -> {
                val stopCallId = safeIntent.getStringExtra("incoming_call_id")
                // STOP with no id stops whichever call rings, and STOP with an id stops only a
                // matching call. Example: with "a" ringing, STOP "b" changes nothing, while STOP
                // with no id runs stopRinging and stopSelf. With nothing ringing, the service just
                // stops.
                if (activeCallId != null && (stopCallId == null || stopCallId == activeCallId)) {
                    stopRinging()
                    stopSelf()
                } else if (activeCallId == null) {
                    stopSelf()
                }
            }
            "org.ixnoro.app.calls.incoming.DECLINE" -> {
                // Falls back to the ringing call's id when the intent has none; it must be read
                // before stopRinging clears activeCallId.
                val declinedCallId = safeIntent.getStringExtra("incoming_call_id") ?: activeCallId
                stopRinging()
                // With an id and a container, the service is not stopped here, and
                // MissedCallTimeoutJob runs in this service's scope with the service passed to it.
                // Without an id or a container the service stops at once.
                if (declinedCallId != null) {
                    (application as? IxnoroApp)?.container?.let { container ->
                        scope.launch { MissedCallTimeoutJob(this@IncomingCallService, container, declinedCallId) }
                    } ?: stopSelf()
                } else {
                    stopSelf()
                }
            }
            "org.ixnoro.app.calls.incoming.RING" -> {
                val callId = safeIntent.getStringExtra("incoming_call_id").orEmpty()
                // An empty id is ignored, and so is a RING for the id already ringing, so a
                // repeated RING does not restart the sound or the timeout.
                if (callId.isNotEmpty() && callId != activeCallId) {
                    val thread = safeIntent.getStringExtra("incoming_call_thread").orEmpty()
                    val caller = safeIntent.getStringExtra("incoming_call_caller").orEmpty()
                        .ifEmpty { "Correspondant" }
                    val kind = if (safeIntent.getStringExtra("incoming_call_kind") == "VIDEO") {
                        CallKind.VIDEO
                    } else {
                        CallKind.AUDIO
                    }
                    // Stored in the companion so that dismiss and STOP id matching can see which
                    // call rings.
                    activeCallId = callId
                    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    // The channel has no sound and no vibration. This service produces both below,
                    // so they follow the ringer mode and stopRinging can end them.
                    manager.createNotificationChannel(
                        NotificationChannel(
                            "appel_entrant",
                            "Appel entrant",
                            NotificationManager.IMPORTANCE_HIGH,
                        ).apply {
                            description = "Sonnerie des appels audio et vidéo entrants"
                            setSound(null, null)
                            enableVibration(false)
                        }
                    )
                    // Both activity intents target MainActivity and differ only in extras, which
                    // PendingIntent matching ignores. The distinct request codes 0 and 1 keep them
                    // apart, and FLAG_UPDATE_CURRENT makes a later RING replace their extras with
                    // the new call's data.
                    val contentIntent = PendingIntent.getActivity(
                        this,
                        0,
                        createCallIntent(this, callId, thread, caller, kind, accept = false),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    )
                    val acceptIntent = PendingIntent.getActivity(
                        this,
                        1,
                        createCallIntent(this, callId, thread, caller, kind, accept = true),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    )
                    // Carries the call id, so DECLINE can launch MissedCallTimeoutJob for this
                    // call even without activeCallId.
                    val declineIntent = PendingIntent.getService(
                        this,
                        2,
                        Intent(this, IncomingCallService::class.java)
                            .setAction("org.ixnoro.app.calls.incoming.DECLINE")
                            .putExtra("incoming_call_id", callId),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    )
                    val builder = NotificationCompat.Builder(this, "appel_entrant")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(caller)
                        .setContentText(if (kind == CallKind.VIDEO) "Appel vidéo entrant" else "Appel audio entrant")
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setContentIntent(contentIntent)
                        .setFullScreenIntent(contentIntent, true)
                    // On Android 12 and above the CallStyle template supplies the decline and
                    // answer buttons; earlier versions get two plain actions, Refuser first and
                    // Accepter second.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val person = Person.Builder().setName(caller).setImportant(true).build()
                        builder.setStyle(
                            NotificationCompat.CallStyle.forIncomingCall(person, declineIntent, acceptIntent)
                        )
                        builder.addPerson(person)
                    } else {
                        builder.addAction(0, "Refuser", declineIntent)
                        builder.addAction(0, "Accepter", acceptIntent)
                    }
                    val notification = builder.build()
                    // Only Android 14 and above declare the phone-call type; Android 10 to 13 pass
                    // 0, and older releases use the platform call. Id 4211 matches the cancel in
                    // stopRinging.
                    val foregroundType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
                    } else {
                        0
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ServiceCompat.startForeground(
                            this,
                            4211,
                            notification,
                            foregroundType,
                        )
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ServiceCompat.startForeground(
                            this,
                            4211,
                            notification,
                            foregroundType,
                        )
                    } else {
                        startForeground(4211, notification)
                    }
                    // Ringer mode picks the alert: normal plays the ringtone and vibrates, vibrate
                    // mode only vibrates, and silent does neither.
                    val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                    val ringerMode = audioManager.ringerMode
                    // A different call id can arrive while another is ringing, so any leftover
                    // player is released before a new one starts.
                    runCatching {
                        ringtonePlayer?.stop()
                        ringtonePlayer?.release()
                    }
                    ringtonePlayer = null
                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        runCatching {
                            // A null result leaves no player. An exception is logged, and the
                            // notification and vibration still go ahead.
                            ringtonePlayer = startRingtone(this)
                        }.onFailure { error -> Log.w("IncomingCallService", "Sonnerie indisponible : ${error.message}") }
                    }
                    if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
                        runCatching {
                            val defaultVibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                            } else {
                                @Suppress("DEPRECATION")
                                (getSystemService(VIBRATOR_SERVICE) as Vibrator)
                            }
                            // Repeat index 0 loops the whole waveform until stopRinging cancels
                            // it; vibrator is set only after vibrate succeeds.
                            defaultVibrator.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, 0))
                            vibrator = defaultVibrator
                        }.onFailure { error -> Log.w("IncomingCallService", "Vibration indisponible : ${error.message}") }
                    }
                    // A new ring replaces the previous timeout, so only the latest call's timer
                    // can stop the service.
                    ringJob?.cancel()
                    ringJob = scope.launch { DelayedTimeoutAction { stopRinging(); stopSelf() }.run() }
                }
            }
        }
        return START_NOT_STICKY
    }
    companion object {
        @Volatile var activeCallId: String? = null

        /** Stops whatever rings (a STOP without a call id); nothing to do when nothing rings. */
        fun dismiss(context: Context) {
            if (activeCallId == null) return
            context.startService(Intent(context, IncomingCallService::class.java).setAction("org.ixnoro.app.calls.incoming.STOP"))
        }
        /**
         * Timings in milliseconds: no initial delay, then 700 on and 900 off.
         */
        private val VIBRATION_PATTERN = longArrayOf(0, 700, 900)

        /** Starts the incoming-call sound, looping; null when it can't be created (no ringtone). */
        fun startRingtone(context: Context): MediaPlayer? = MediaPlayer.create(
            context,
            R.raw.incoming_call,
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
            0,
        )?.apply {
            // The player keeps looping until stopRinging stops and releases it.
            isLooping = true
            start()
        }
        /**
         * Builds the MainActivity intent shared by the notification tap, the full-screen path and
         * the accept action.
         */
        fun createCallIntent(
            context: Context,
            callId: String,
            threadId: String,
            caller: String,
            kind: CallKind,
            accept: Boolean,
        ): Intent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing MainActivity instead of
            // stacking a new one, and NEW_TASK allows the launch from a non-activity context.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("incoming_call_id", callId)
            putExtra("incoming_call_thread", threadId)
            putExtra("incoming_call_caller", caller)
            putExtra("incoming_call_kind", kind.value)
            // The accept extra is present only when accepting; a plain open is marked by its
            // absence, not by false.
            if (accept) putExtra("incoming_call_accept", true)
            // Tags the launch source as the package name followed by ".notif".
            putExtra("mt_src", "${context.applicationContext.packageName}.notif")
        }
    }
}
