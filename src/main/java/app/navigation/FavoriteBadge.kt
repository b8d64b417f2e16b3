/*
 * Composables for a favorites count: a primary-colored numeric badge and a small heart icon whose
 * variant depends on whether the count is positive.
 */
package app.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.FavoriteIcons

@Composable
fun FavoriteBadge(count: Int) {
    // A zero or negative count renders no badge.
    if (count > 0) {
        Badge(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
        ) {
            // Counts above 99 are capped, e.g. 150 shows "99+".
            Text(if (count > 99) "99+" else "$count")
        }
    }
}

@Composable
fun FavoriteIcon(count: Int, tint: Color) {
    Icon(FavoriteIcons.heart(count > 0), "Mes favoris", Modifier.size(14.dp), tint)
}
