/*
 * Draws a full-screen incoming call prompt. An IncomingCallPresentation supplies what is shown,
 * and a RingingCallDto is only handed back on accept. One Box holds both parts: the caller block
 * is centred, and the two action buttons are pinned to the bottom centre. Decline calls onDecline
 * with no argument, while accept passes the ringing call to onAccept. The call kind picks both the
 * subtitle wording and the accept icon.
 */
package app.call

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat2.ChatComponents
import app.data.model.CallKind
import app.data.model.RingingCallDto

/**
 * Invite d'appel entrant plein écran : avatar et nom de l'appelant, type d'appel
 * (audio / vidéo), puis les boutons Refuser / Accepter en bas de l'écran.
 */
@Composable
fun IncomingCallPrompt(
    data: IncomingCallPresentation,
    call: RingingCallDto,
    onAccept: (RingingCallDto) -> Unit,
    onDecline: () -> Unit,
) {
    // Worked out once and used for both the subtitle and the accept icon; any kind other than
    // CallKind.VIDEO is shown as audio.
    val isVideo = data.kind == CallKind.VIDEO
    // The Box lets the Column and the Row be aligned on their own, so the buttons stay at the
    // bottom however tall the caller block is.
    Box(
        modifier = Modifier.fillMaxSize().background(CallBackground),
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 24.dp, vertical = 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CallerAvatar(data.callerName)
            Spacer(Modifier.height(24.dp))
            Text(
                data.callerName,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(8.dp))
            // For example, a VIDEO call gives "Appel vidéo entrant…" and any other kind gives
            // "Appel audio entrant…".
            Text(
                text = (if (isVideo) "Appel vidéo" else "Appel audio") + " entrant…",
                color = Color.White.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 56.dp),
            horizontalArrangement = Arrangement.spacedBy(72.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decline is placed first, so in a left-to-right layout it sits on the left with the
            // 72 dp gap before Accept.
            CallActionButton(CallEndIcon, HangupRed, "Refuser", onDecline)
            // The trailing lambda captures call, so onAccept gets back the same RingingCallDto
            // that was passed in.
            CallActionButton(
                if (isVideo) VideoCallIcon else AudioCallIcon,
                AcceptColor,
                "Accepter",
            ) { onAccept(call) }
        }
    }
}

/** Fond du bouton accepter. */
val AcceptColor = Color(0xFF30A46C)

/**
 * Reuses ChatComponents.InitialAvatar with the caller name, enlarged to 112 dp for this screen.
 */
@Composable
private fun CallerAvatar(name: String) = ChatComponents.InitialAvatar(name, size = 112.dp)

/** Bouton rond d'action de l'invite (refuser, accepter), son libellé dessous. */
@Composable
private fun CallActionButton(icon: ImageVector, color: Color, label: String, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The clip comes before background and clickable, so the fill and the press indication are
        // drawn as a circle.
        Box(
            modifier = Modifier.size(68.dp).clip(CircleShape).background(color).clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The label also serves as the icon's content description, so it matches the text
            // shown below.
            Icon(icon, label, Modifier.size(30.dp), tint = Color.White)
        }
        Spacer(Modifier.height(8.dp))
        Text(label, color = Color.White, style = MaterialTheme.typography.labelLarge)
    }
}
