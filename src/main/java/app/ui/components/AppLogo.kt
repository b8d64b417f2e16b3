package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The app's mark (a heart) in [color]. */
@Composable
fun AppLogo(modifier: Modifier, color: Color) {
    Icon(Icons.Filled.Favorite, contentDescription = null, modifier = modifier, tint = color)
}

/** A soft drop shadow of [color] around a card of [shape]. */
fun Modifier.cardShadow(color: Color, shape: Shape): Modifier =
    this.shadow(12.dp, shape, clip = false, ambientColor = color, spotColor = color)
