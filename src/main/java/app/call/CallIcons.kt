package app.call

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import app.chat.VideoStrings

/**
 * The icons of the call screens, which exist nowhere else in the tree: the microphone and the
 * camera (with their struck-out "off" forms, the paths the tree's merged icon builders give) and
 * the handset of the answer and hang-up buttons (material's Call).
 */
val MicIcon: ImageVector by lazy { materialIcon(name = "Call.Mic") { materialPath { micBody() } } }

val MicOffIcon: ImageVector by lazy {
    materialIcon(name = "Call.MicOff") {
        materialPath { micBody() }
        strike(4f, 3f, 20f, 21f)
    }
}

val VideocamIcon: ImageVector get() = VideoStrings.videoIcon()

val VideocamOffIcon: ImageVector by lazy {
    materialIcon(name = "Call.VideocamOff") {
        materialPath {
            moveTo(4f, 5f)
            horizontalLineToRelative(11f)
            arcToRelative(2f, 2f, 0f, false, true, 2f, 2f)
            verticalLineToRelative(2.2f)
            lineToRelative(4f, -2.4f)
            verticalLineToRelative(10.4f)
            lineToRelative(-4f, -2.4f)
            verticalLineTo(17f)
            arcToRelative(2f, 2f, 0f, false, true, -2f, 2f)
            horizontalLineTo(4f)
            arcToRelative(2f, 2f, 0f, false, true, -2f, -2f)
            verticalLineTo(7f)
            arcToRelative(2f, 2f, 0f, false, true, 2f, -2f)
            close()
        }
        strike(3f, 3f, 21f, 21f)
    }
}

val CallEndIcon: ImageVector get() = Icons.Filled.Call

val AudioCallIcon: ImageVector get() = VideoStrings.audioIcon.value

val VideoCallIcon: ImageVector get() = VideoStrings.videoIcon()

private fun PathBuilder.micBody() {
    moveTo(12f, 15f)
    arcToRelative(3f, 3f, 0f, false, false, 3f, -3f)
    verticalLineTo(6f)
    arcToRelative(3f, 3f, 0f, false, false, -6f, 0f)
    verticalLineToRelative(6f)
    arcToRelative(3f, 3f, 0f, false, false, 3f, 3f)
    close()
}

private fun ImageVector.Builder.strike(x1: Float, y1: Float, x2: Float, y2: Float) =
    path(stroke = SolidColor(Color.Black), strokeLineWidth = 2f, strokeLineCap = StrokeCap.Round) {
        moveTo(x1, y1)
        lineTo(x2, y2)
    }
