/*
 * Renders the full-screen call UI from media state and local and remote video tracks read from
 * state stores on CallForegroundService. CallScreen derives a waiting flag and a status or
 * elapsed-time label from that state. It then shows either remote video or an avatar with name,
 * status and, for connected audio, the CallWaveform. User actions leave only through the three
 * callbacks passed in. VideoSurface attaches a LiveKit renderer to a track when the view is
 * created and detaches and releases it when the view is released; key(track) forces that cycle
 * whenever the track instance changes.
 */
package app.call

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.data.model.CallKind
import app.chat2.ChatComponents.InitialAvatar as Avatar
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.delay
import org.ixnoro.app.calls.CallForegroundService

/** Fond de l'écran d'appel, aussi teinte des icônes des boutons inactifs. */
val CallBackground = Color(0xFF17121A)

/** Fond du bouton raccrocher. */
val HangupRed = Color(0xFFE5484D)

/** Petite animation de 5 barres affichée pendant un appel audio connecté. */
@Composable
fun CallWaveform() {
    // One shared transition drives all five bars.
    val transition = rememberInfiniteTransition(label = "wave")
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tween delay repeats on every iteration, so bar i cycles every 700 + 120·i ms (bar 0:
        // 700 ms, bar 4: 1180 ms). The bars therefore drift apart instead of keeping a fixed
        // offset. RepeatMode.Restart snaps each bar from 26 back to 10 dp rather than reversing.
        repeat(5) { index ->
            val barHeight by transition.animateFloat(
                initialValue = 10f,
                targetValue = 26f,
                animationSpec = infiniteRepeatable(tween(700, delayMillis = index * 120), RepeatMode.Restart),
                label = "bar-$index",
            )
            // Height is the animated float read as dp on every frame; clip makes the ends round.
            Box(
                Modifier.width(5.dp).height(barHeight.dp).clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.8f)),
            )
        }
    }
}

/**
 * Écran d'appel plein écran pour les deux rôles. Observe l'état média et les pistes
 * publiées par le service, affiche les surfaces vidéo et les contrôles. L'action rouge
 * annule l'appel sortant (appelant, sans correspondant) OU raccroche ; le bouton caméra
 * bascule la publication.
 */
@Composable
fun CallScreen(
    callState: ActiveCallState,
    onToggleMic: () -> Unit,
    onToggleCamera: () -> Unit,
    onHangup: () -> Unit,
) {
    // Each store is collected as Compose state, so any update published by the service recomposes
    // this screen.
    val mediaState by CallForegroundService.callStateStore.collectAsState()
    val remoteTrack by CallForegroundService.remoteTrackStore.collectAsState()
    val localTrack by CallForegroundService.localTrackStore.collectAsState()

    val isVideo = callState.kind == CallKind.VIDEO
    // Only the caller waits, until the remote side connects; a callee is never waiting. This flag
    // selects the "Appel en cours…" status and the cancel label on the hangup button.
    val isWaiting = callState.role == CallRole.CALLER && !mediaState.remoteConnected

    // Début de la communication (0 tant qu'elle n'a pas commencé).
    var connectedAt by remember {
        // A callee starts the clock at first composition, because it has already answered. A
        // caller starts at 0 and waits for remoteConnected. The value survives recomposition but
        // resets if CallScreen leaves composition.
        mutableLongStateOf(if (callState.role == CallRole.CALLEE) System.currentTimeMillis() else 0L)
    }
    // Reruns on each change of remoteConnected but sets the start only once, so a later drop and
    // reconnect does not reset the timer.
    LaunchedEffect(mediaState.remoteConnected) {
        if (mediaState.remoteConnected && connectedAt == 0L) {
            connectedAt = System.currentTimeMillis()
        }
    }
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed on connectedAt, so the ticking loop starts once the start time becomes non-zero and is
    // cancelled when the effect leaves composition.
    LaunchedEffect(connectedAt) {
        while (connectedAt != 0L) {
            now = System.currentTimeMillis()
            // The label can only refresh once per second.
            delay(1_000L)
        }
    }

    // Priority order: callState.mintError, then the media error, waiting, connecting, the
    // connected timer, and finally the fallback. For example, a caller with connecting true and
    // remoteConnected false sees "Appel en cours…", because isWaiting is checked before
    // connecting.
    val statusText = callState.mintError ?: when {
        mediaState.error != null -> mediaState.error!!
        isWaiting -> "Appel en cours…"
        mediaState.connecting -> "Connexion…"
        mediaState.remoteConnected -> {
            // connectedAt can still be 0 here for a caller, in the composition where
            // remoteConnected turns true before the effect above runs. The label is empty for that
            // frame.
            val startedAt = connectedAt.takeIf { it != 0L }
            if (startedAt == null) {
                ""
            } else {
                // Example: 125 400 ms elapsed gives 125 s, shown as "02:05". Minutes are not
                // capped, so 3725 s gives "62:05". coerceAtLeast keeps a wall clock that moved
                // backwards from producing negative values.
                val seconds = ((now - startedAt) / 1000).coerceAtLeast(0L)
                String.format("%02d:%02d", seconds / 60, seconds % 60)
            }
        }
        else -> "En attente du correspondant…"
    }

    // Back presses, outside taps and onDismissRequest are all ignored, so the screen goes away
    // only when the caller stops composing CallScreen. usePlatformDefaultWidth = false lets the
    // dialog fill the screen.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Box(modifier = Modifier.fillMaxSize().background(CallBackground)) {
            // Remote video needs all three conditions. Otherwise the avatar column is shown, even
            // in a video call whose remote camera is off.
            val showRemoteVideo = isVideo && mediaState.remoteVideoEnabled && remoteTrack != null

            // ── Surfaces (vidéo uniquement) ─────────────────────────────────────
            Box(
                modifier = Modifier.fillMaxSize().padding(bottom = 128.dp),
                contentAlignment = Alignment.Center,
            ) {
                if (showRemoteVideo) {
                    // Because the factory runs once per key, a new track instance disposes the old
                    // renderer through onRelease and builds one attached to the new track.
                    key(remoteTrack) {
                        // The !! relies on the null check in showRemoteVideo from this same
                        // composition.
                        VideoSurface(remoteTrack!!, mirror = false, modifier = Modifier.fillMaxSize())
                    }
                } else {
                    Column(
                        modifier = Modifier.padding(horizontal = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Avatar(name = callState.counterpartName, size = 112.dp)
                        // The waveform appears only in audio calls after the remote side connects.
                        if (!isVideo && mediaState.remoteConnected) {
                            Spacer(Modifier.height(20.dp))
                            CallWaveform()
                        }
                        Spacer(Modifier.height(20.dp))
                        Text(
                            callState.counterpartName,
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineSmall,
                        )
                        Spacer(Modifier.height(6.dp))
                        // The status and timer appear only in the avatar layout; while remote
                        // video fills the area, neither name nor timer is shown.
                        Text(
                            statusText,
                            color = Color.White.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
            // The local preview is drawn after the surface box so it overlays it at the top-end
            // corner. mirror = true gives a selfie-style view.
            if (isVideo && mediaState.cameraEnabled && localTrack != null) {
                key(localTrack) {
                    VideoSurface(
                        localTrack!!,
                        mirror = true,
                        modifier = Modifier.align(Alignment.TopEnd).padding(16.dp).size(112.dp, 160.dp),
                    )
                }
            }

            // ── Contrôles ───────────────────────────────────────────────────────
            Row(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 44.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Micro (on/off) — en audio, seul ce bouton + raccrocher.
                ControlButton(
                    icon = if (mediaState.micEnabled) MicIcon else MicOffIcon,
                    active = mediaState.micEnabled,
                    contentDescription = if (mediaState.micEnabled) "Couper le micro" else "Activer le micro",
                    onClick = onToggleMic,
                )
                // In audio calls the camera toggle is omitted, leaving only the mic and hangup
                // buttons.
                if (isVideo) {
                    ControlButton(
                        icon = if (mediaState.cameraEnabled) VideocamIcon else VideocamOffIcon,
                        active = mediaState.cameraEnabled,
                        contentDescription = if (mediaState.cameraEnabled) "Couper la caméra" else "Activer la caméra",
                        onClick = onToggleCamera,
                    )
                }
                // Raccrocher / Annuler.
                HangupButton(onHangup, isWaiting)
            }
        }
    }
}

/** Bouton rond de contrôle ; fond clair et icône sombre lorsqu'il est inactif. */
@Composable
fun ControlButton(
    icon: ImageVector,
    active: Boolean,
    contentDescription: String,
    onClick: () -> Unit,
) {
    // Inactive means an opaque white background with an icon tinted CallBackground, so "off"
    // states stand out. Active means translucent white with a white icon.
    Box(
        modifier = Modifier.size(58.dp).clip(CircleShape)
            .background(if (active) Color.White.copy(alpha = 0.15f) else Color.White)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            icon,
            contentDescription,
            Modifier.size(26.dp),
            tint = if (active) Color.White else CallBackground,
        )
    }
}

/**
 * isCancel changes only the content description; the icon, color and action stay the same.
 * CallScreen passes isWaiting here.
 */
@Composable
fun HangupButton(onClick: () -> Unit, isCancel: Boolean) {
    Box(
        modifier = Modifier.size(64.dp).clip(CircleShape).background(HangupRed).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            CallEndIcon,
            if (isCancel) "Annuler l'appel" else "Raccrocher",
            Modifier.size(30.dp),
            tint = Color.White,
        )
    }
}

@Composable
fun VideoSurface(track: VideoTrack, mirror: Boolean, modifier: Modifier) {
    AndroidView(
        factory = { context ->
            TextureViewRenderer(context).apply {
                // Mirroring is set only in the factory and there is no update block, so a changed
                // mirror argument applies only when the view is recreated.
                setMirror(mirror)
                // Attached once at creation. onRelease removes the renderer from the track before
                // releasing it, so the track stops sending frames before the renderer's resources
                // are freed.
                track.addRenderer(this)
            }
        },
        modifier = modifier,
        onRelease = { renderer ->
            track.removeRenderer(renderer)
            renderer.release()
        },
    )
}
