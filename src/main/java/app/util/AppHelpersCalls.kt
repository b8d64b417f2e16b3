package app.util

import app.ui.EndButtonCache
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.call.ActiveCallState
import app.call.CallBottomSheetContent
import app.call.CallController
import app.call.CallRole
import app.call.CollectCallsCoroutine
import app.call.ConsentState
import app.call.IdleCallState
import app.call.cameraToggle
import app.call.locationLookup
import app.call.microphoneToggle
import app.chat.VideoStrings
import app.data.model.CallKind
import app.data.model.RingingCallDto
import app.location.LocationHelper
import app.theme.LocalAppColors
import app.ui.ButtonSize
import app.ui.ButtonVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.ixnoro.app.calls.CallForegroundService
import org.ixnoro.app.calls.IncomingCallService

/**
 * Shows the call UI for manager inside a full-size box: an incoming banner while a call rings for
 * this member and no call is under way, the prompt sheet while a call waits for consent, and the
 * call screen with its three actions (microphone, camera, hang up) while a call is active. Starting
 * from the prompt first asks for the permissions the call needs; the position then goes with the
 * start or the answer ([locationLookup]), and the result text shows a failure to get it.
 */
@Composable
fun CallScreen(manager: CallController) {
    val callState by manager.callStateFlow.collectAsState()
    // The calls ringing for this member (calls:listRinging); the banner shows the first.
    val ringing by produceState(emptyList<RingingCallDto>(), manager) {
        with(CollectCallsCoroutine(manager.repository)) { collectCalls() }
    }
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val resultState = remember { mutableStateOf<String?>(null) }
    val busyState = remember { mutableStateOf(false) }
    val activeCall = callState as? ConsentState
    val isVideo = activeCall?.kind == CallKind.VIDEO
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        startWhenPermitted(context, isVideo, resultState, coroutineScope, busyState, manager)
    }
    Box(Modifier.fillMaxSize()) {
        val incoming = ringing.firstOrNull()
        IncomingCallEffect(incoming != null && callState is IdleCallState)
        if (incoming != null && callState is IdleCallState) {
            // A missing contact or a blank name shows the fallback "Correspondant".
            val displayName = incoming.caller?.publicAlias?.takeIf { it.isNotBlank() } ?: "Correspondant"
            IncomingCallBanner(
                displayName,
                incoming.kind,
                onAccept = { manager.openCall(incoming.callId, incoming.threadId, incoming.kind, displayName) },
                onDecline = { manager.scope.launch { manager.repository.declineCall(incoming.callId) } },
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
        if (activeCall != null) {
            // The sheet shows busy when the call's own loading is set or the local busy flag is
            // true; its label falls back to the kept result text when the call has none.
            val busy = activeCall.loading || busyState.value
            CallPromptDialog(
                activeCall.role, activeCall.kind, activeCall.counterpartName, busy, activeCall.error ?: resultState.value,
                onStart = {
                    if (hasCallPermissions(context, isVideo)) {
                        startWhenPermitted(context, isVideo, resultState, coroutineScope, busyState, manager)
                    } else {
                        launcher.launch(callPermissions(isVideo))
                    }
                },
                onDismiss = {
                    resultState.value = null
                    manager.stopCall()
                },
            )
        }
        val active = callState as? ActiveCallState
        if (active != null) {
            app.call.CallScreen(
                active,
                onToggleMic = {
                    val service = CallForegroundService.instance
                    if (service != null) {
                        manager.scope.launch { microphoneToggle(service, !CallForegroundService.callStateStore.value.micEnabled) }
                    }
                },
                onToggleCamera = {
                    val service = CallForegroundService.instance
                    if (service != null) {
                        manager.scope.launch { cameraToggle(!CallForegroundService.callStateStore.value.cameraEnabled, service) }
                    }
                },
                onHangup = { manager.hangUp() },
            )
        }
    }
}

/** The microphone, and the camera for a video call. */
private fun mediaPermissions(isVideo: Boolean): List<String> =
    if (isVideo) listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA) else listOf(Manifest.permission.RECORD_AUDIO)

/** The media permissions and the location that goes with the call. */
private fun callPermissions(isVideo: Boolean): Array<String> =
    (mediaPermissions(isVideo) + listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)).toTypedArray()

private fun hasCallPermissions(context: Context, isVideo: Boolean): Boolean =
    mediaPermissions(isVideo).all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED } &&
        LocationHelper.hasPermission(context)

/** Looks the position up and places or answers the call once the permissions are there. */
private fun startWhenPermitted(
    context: Context,
    isVideo: Boolean,
    resultState: MutableState<String?>,
    scope: CoroutineScope,
    busyState: MutableState<Boolean>,
    manager: CallController,
) {
    if (!hasCallPermissions(context, isVideo)) {
        resultState.value = if (isVideo) {
            "Autorisez le micro, la caméra et la localisation pour l'appel."
        } else {
            "Autorisez le micro et la localisation pour l'appel."
        }
        return
    }
    resultState.value = null
    busyState.value = true
    scope.launch { locationLookup(manager, context, busyState, resultState) }
}

/**
 * The sheet that confirms a call: the title reads "Appel vidéo à X" for the caller and "Appel
 * audio entrant de X" for the callee, and the confirm label Démarrer or Accepter. While busy, the
 * sheet can't be dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallPromptDialog(
    direction: CallRole,
    kind: CallKind,
    peerName: String,
    busy: Boolean,
    label: String?,
    onStart: () -> Unit,
    onDismiss: () -> Unit,
) {
    val kindLabel = if (kind == CallKind.VIDEO) "vidéo" else "audio"
    val title = if (direction == CallRole.CALLER) "Appel $kindLabel à $peerName" else "Appel $kindLabel entrant de $peerName"
    val confirmLabel = if (direction == CallRole.CALLER) "Démarrer" else "Accepter"
    ModalBottomSheet(onDismissRequest = { if (!busy) onDismiss() }, dragHandle = EndButtonCache.cachedBlock) {
        CallBottomSheetContent(kind, label, title, busy, onDismiss, confirmLabel, onStart)
    }
}

/**
 * Lays out a padded, clipped, full-width row: a 44-wide circle holding a 22-wide video or audio
 * icon, a weighted column with the caller name and an incoming-call subtitle, then the Refuser and
 * Accepter buttons.
 */
@Composable
fun IncomingCallBanner(
    callerName: String,
    kind: CallKind,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    modifier: Modifier,
) {
    val colors = LocalAppColors.current
    Row(
        modifier.statusBarsPadding().padding(horizontal = 12.dp, vertical = 10.dp).fillMaxWidth()
            .clip(MaterialTheme.shapes.large).background(colors.surface).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(44.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.Center,
        ) {
            val icon = if (kind == CallKind.VIDEO) VideoStrings.videoIcon() else VideoStrings.audioIcon.value
            Icon(icon, null, Modifier.size(22.dp), MaterialTheme.colorScheme.primary)
        }
        Column(Modifier.weight(1.0f)) {
            Text(
                callerName,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                (if (kind == CallKind.VIDEO) "Appel vidéo" else "Appel audio") + " entrant\u2026",
                color = colors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        AppButton("Refuser", onDecline, variant = ButtonVariant.GHOST, size = ButtonSize.SM)
        AppButton("Accepter", onAccept, size = ButtonSize.SM)
    }
}

/**
 * Rings in the app (the incoming-call sound, looping) while the banner of a ringing call shows,
 * when the phone's ringer is on, as the ringing service does.
 */
@Composable
fun IncomingCallEffect(active: Boolean) {
    val context = LocalContext.current
    DisposableEffect(active, context) {
        val ringerOn = context.getSystemService(AudioManager::class.java)?.ringerMode == AudioManager.RINGER_MODE_NORMAL
        val player = if (active && ringerOn) {
            runCatching { IncomingCallService.startRingtone(context) }.getOrNull()
        } else {
            null
        }
        onDispose {
            runCatching {
                player?.stop()
                player?.release()
            }
        }
    }
}
