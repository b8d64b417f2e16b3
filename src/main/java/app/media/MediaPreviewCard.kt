/*
 * Renders a chat message's media by kind. Images go through RemoteImage. Voice clips and videos
 * each get an ExoPlayer remembered per URL. Documents appear as a tappable bubble that opens a
 * dialog. Anything else, and any media without a URL, shows as plain text. Disposal of each player
 * is delegated to PlayerDisposable or PlayerLambda from a disposable effect. VoiceMessage keeps
 * its playback state in Compose state objects that it hands to PlayerListener and
 * pollPlaybackPosition.
 */
package app.media

import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.chat.ChatIcons
import app.chat.MediaPreview
import app.chat.PlayerDisposable
import app.chat.PlayerLambda
import app.chat.PlayerListener
import app.chat.pollPlaybackPosition
import app.data.model.MediaKind
import app.pdf.showMessageDialog
import app.theme.LocalAppColors
import app.ui.RemoteImage

/**
 * A message's media, written from its callers (AuthScreenContent): a photo (cached as
 * [MediaPreview.cachePolicy] says), a voice clip, a video, or a document that opens in the app's
 * viewer; a media of another kind shows its text.
 */
@Composable
fun MediaPreviewCard(preview: MediaPreview, modifier: Modifier?, @Suppress("UNUSED_PARAMETER") startAt: Long) {
    val url = preview.mediaUrl
    // A null modifier falls back to the empty Modifier, so base can always be chained.
    val base = modifier ?: Modifier
    // The branches are tried in order and each one needs a URL, so a null URL always falls to the
    // text branch whatever the kind.
    when {
        // IMAGE and PHOTO render the same way: capped at 240 by 320 dp and cropped to fill.
        url != null && (preview.contentType == MediaKind.IMAGE || preview.contentType == MediaKind.PHOTO) ->
            RemoteImage(
                url, preview.text.ifBlank { "Photo" }, base.widthIn(max = 240.dp).heightIn(max = 320.dp).clip(RoundedCornerShape(16.dp)),
                ContentScale.Crop, errorText = "Photo indisponible", cachePolicy = preview.cachePolicy,
            )
        // A missing media record or duration gives 0.0 as the starting length, so the readout
        // shows 0:00 for it until the duration state changes.
        url != null && preview.contentType == MediaKind.VOICE -> VoiceMessage(false, url, preview.media?.durationSec ?: 0.0)
        url != null && preview.contentType == MediaKind.VIDEO -> VideoMessage(url)
        url != null && preview.contentType == MediaKind.DOCUMENT -> {
            // The flag is keyed on the URL, so a different document starts with its dialog closed.
            var viewing by remember(url) { mutableStateOf(false) }
            // The dialog stays up while viewing is true. The lambda passed to it is what closes
            // it, by setting viewing back to false.
            if (viewing) showMessageDialog(url, preview.media?.mime, { viewing = false })
            // The caller's modifier is kept under the click handler. The label falls back to
            // "Document" when there is no file name.
            Bubble(false, "\uD83D\uDCC4 " + (preview.media?.fileName ?: "Document"), base.clickable { viewing = true })
        }
        else -> Text(preview.text, base, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * A rounded message bubble capped at 300 dp wide. Outgoing bubbles use the primary colours and no
 * border. Incoming ones use the theme bubble colours with a 1 dp border.
 */
@Composable
fun Bubble(outgoing: Boolean, text: String, modifier: Modifier = Modifier) {
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (outgoing) MaterialTheme.colorScheme.primary else LocalAppColors.current.bubbleBackground,
        contentColor = if (outgoing) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
        border = if (outgoing) null else BorderStroke(1.dp, LocalAppColors.current.bubbleBorder),
        modifier = modifier.widthIn(max = 300.dp)
    ) {
        Text(text, Modifier.padding(horizontal = 12.dp, vertical = 8.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

/** A voice clip: play/pause, its position and length, played through ExoPlayer as PlayerListener follows it. */
@Composable
private fun VoiceMessage(outgoing: Boolean, url: String, seconds: Double) {
    val context = LocalContext.current
    // Every piece of state here is remembered with the URL as key, so a new URL builds a new
    // player and resets position, flags and duration together.
    val player = remember(url) { ExoPlayer.Builder(context).build() }
    val ready = remember(url) { mutableStateOf(false) }
    val duration = remember(url) { mutableDoubleStateOf(seconds) }
    val playing = remember(url) { mutableStateOf(false) }
    val position = remember(url) { mutableDoubleStateOf(0.0) }
    val failed = remember(url) { mutableStateOf(false) }
    // The effect is keyed on the player, so listener registration, loading and prepare run once
    // per player. The PlayerDisposable it returns runs when the effect leaves.
    DisposableEffect(player) {
        player.addListener(PlayerListener(player, ready, duration, playing, position, url, failed))
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        PlayerDisposable(player, 0)
    }
    // The effect restarts each time playing flips. Polling runs only while playing is true and is
    // cancelled when it turns false or the composable leaves.
    LaunchedEffect(playing.value) {
        if (playing.value) pollPlaybackPosition(player, playing, position)
    }
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (outgoing) MaterialTheme.colorScheme.primary else LocalAppColors.current.bubbleBackground,
        contentColor = if (outgoing) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
    ) {
        Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The click toggles the player and the flag together. Once failed is true the button
            // is disabled, so neither can change from here.
            IconButton(
                onClick = {
                    if (playing.value) player.pause() else player.play()
                    playing.value = !playing.value
                },
                enabled = !failed.value
            ) {
                Icon(if (playing.value) ChatIcons.pause.value else ChatIcons.play.value, contentDescription = if (playing.value) "Pause" else "Écouter")
            }
            // After a failure, the time readout is replaced by an error text.
            Text(
                if (failed.value) "Lecture impossible" else "${clock(position.doubleValue)} / ${clock(duration.doubleValue)}",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/** A video, in the player's own view with its controls (PlayerLambda 1); the player goes with the message (PlayerLambda 0). */
@Composable
private fun VideoMessage(url: String) {
    val context = LocalContext.current
    // The media item is set and prepared inside remember, so this happens once per URL rather than
    // on every recomposition.
    val player = remember(url) { ExoPlayer.Builder(context).build().apply { setMediaItem(MediaItem.fromUri(url)); prepare() } }
    // Both the effect result and the view come from PlayerLambda and are cast to the types Compose
    // expects. Kind 0 is used for the effect and kind 1 for the view.
    DisposableEffect(player) { PlayerLambda(player, 0)(this) as DisposableEffectResult }
    // The player view is capped at 260 dp wide, kept at 16:9 and given rounded corners.
    AndroidView(
        { PlayerLambda(player, 1)(it) as View },
        Modifier.widthIn(max = 260.dp).aspectRatio(16f / 9f).clip(RoundedCornerShape(16.dp))
    )
}

/**
 * Formats seconds as minutes and two-digit seconds. For example, 125.7 gives "2:05". Fractions are
 * dropped, and negative values show as 0:00.
 */
fun clock(seconds: Double): String {
    val s = seconds.toInt().coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}
