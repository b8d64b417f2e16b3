package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the discussion toolbar and the call sheet: audio call, video call, the actions menu. */
object VideoStrings {

    @JvmField val audioIcon: Lazy<ImageVector> = lazy { Icons.Filled.Call }

    @JvmField val moreIcon: Lazy<ImageVector> = lazy { Icons.Filled.MoreVert }

    /** The video mark, shared with the media previews. */
    @JvmStatic fun videoIcon(): ImageVector = app.icons.videoIcon()
}
