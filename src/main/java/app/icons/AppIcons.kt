package app.icons

import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.PasswordIcons
import app.ui.lambdas.IconProvider

private val play by lazy { IconProvider(17).invoke() as ImageVector }

/** The bell of the notifications button. */
val NotificationBellIcon: ImageVector
    get() = PasswordIcons.lazyIcon17.value as ImageVector

/** The mark drawn over video thumbnails. */
fun videoIcon(): ImageVector = play

/** The play mark of a video preview. */
val PlayIcon: ImageVector
    get() = play
