package app.call

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.ui.graphics.vector.ImageVector
import app.chat.UiDispatchLambda
import app.chat.VideoStrings
import app.ui.PasswordIcons
import app.ui.lambdas.IconProvider

/**
 * The icons of the call screens: the microphone and the camera with their struck-out "off" forms
 * (the first commit's icon builders), and the handset of the answer and hang-up buttons
 * (material's Call).
 */
val MicIcon: ImageVector by lazy { IconProvider(16).invoke() as ImageVector }

val MicOffIcon: ImageVector by lazy { PasswordIcons.buildIcon("MicOff", UiDispatchLambda(28)) }

val VideocamIcon: ImageVector get() = VideoStrings.videoIcon()

val VideocamOffIcon: ImageVector by lazy { PasswordIcons.buildIcon("CameraOff", UiDispatchLambda(29)) }

val CallEndIcon: ImageVector get() = Icons.Filled.Call

val AudioCallIcon: ImageVector get() = VideoStrings.audioIcon.value

val VideoCallIcon: ImageVector get() = VideoStrings.videoIcon()
