package app.ui.components

import app.ui.PasswordIcons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors

/** The app's mark (a heart) in [color]. */
@Composable
fun AppLogo(modifier: Modifier, color: Color) {
    Icon(PasswordIcons.lazyIcon19.value as ImageVector, contentDescription = null, modifier = modifier, tint = color)
}

/** A soft drop shadow of [color] around a card of [shape]. */
fun Modifier.cardShadow(color: Color, shape: Shape): Modifier =
    this.shadow(12.dp, shape, clip = false, ambientColor = color, spotColor = color)

/** The line at the foot of the account screens: the app's name. */
@Composable
fun AppFooter() {
    Text("© Amorelle", color = LocalAppColors.current.textFaint, style = MaterialTheme.typography.labelSmall)
}
