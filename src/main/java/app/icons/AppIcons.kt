package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.ui.graphics.vector.ImageVector

/** The bell of the notifications button. */
val NotificationBellIcon: ImageVector
    get() = Icons.Outlined.Notifications

/** The mark drawn over video thumbnails. */
fun videoIcon(): ImageVector = Icons.Filled.PlayArrow

/** The play mark of a video preview. */
val PlayIcon: ImageVector
    get() = Icons.Filled.PlayArrow
