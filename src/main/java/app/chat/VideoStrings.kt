/*
 * Supplies the top bar's three icons: the audio call and the actions menu from the material set,
 * wrapped in Lazy so callers read .value, and a video camera drawn as one filled path on the first
 * videoIcon() call.
 */
package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icons of the discussion's top bar, written from their callers (DiscussionMenuContent): the
 * audio call, the video call and the thread's actions menu, from the material icon set.
 */
object VideoStrings {
    val audioIcon: Lazy<ImageVector> = lazy { Icons.Filled.Call }

    val moreIcon: Lazy<ImageVector> = lazy { Icons.Filled.MoreVert }

    private val video by lazy {
        materialIcon(name = "Filled.Videocam") {
            materialPath {
                // The camera body is the box from (3,6) to (17,18) with corners rounded by 1,
                // traced from (17,10.5).
                moveTo(17.0f, 10.5f)
                verticalLineTo(7.0f)
                curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                horizontalLineTo(4.0f)
                curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                verticalLineToRelative(10.0f)
                curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                horizontalLineToRelative(12.0f)
                curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                verticalLineToRelative(-3.5f)
                // The lens wedge runs from (17,13.5) out to (21,17.5), up to (21,6.5), and back to
                // (17,10.5).
                lineToRelative(4.0f, 4.0f)
                verticalLineToRelative(-11.0f)
                lineToRelative(-4.0f, 4.0f)
                close()
            }
        }
    }

    /**
     * Builds the path once, then returns that same vector on every later call.
     */
    fun videoIcon(): ImageVector = video
}
