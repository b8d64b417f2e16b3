package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.LocalAppColors

/**
 * Two shared bodies chosen by kind. 0 draws a muted bar and anything else draws the close icon.
 * Reuse the constants rather than making new instances.
 */
class SurfaceOrCloseButton(val kind: Int) {
    companion object {
        @JvmField val SURFACE = SurfaceOrCloseButton(0)
        @JvmField val CLOSE_BUTTON = SurfaceOrCloseButton(1)
    }

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // Small rounded bar, 40 wide and 4 high.
                val modifier = Modifier.padding(vertical = 12.dp).width(40.dp).height(4.dp)
                // The colour is read from the app palette on every composition, so palette
                // changes reach the bar.
                val appColors: AppColors = LocalAppColors.current
                Box(modifier.background(appColors.mutedColor.copy(alpha = 0.4f), CircleShape))
            }
            else -> Icon(PasswordIcons.lazyIcon18.value as androidx.compose.ui.graphics.vector.ImageVector, "Fermer", tint = Color.White)
        }
    }
}
