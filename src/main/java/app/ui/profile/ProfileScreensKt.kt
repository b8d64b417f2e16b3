/*
 * Shared pieces of the welcome and profile screens: the boxed error message, the pager dots, the
 * empty, loading and header blocks of the welcome preview, the night-mode check and the initial
 * avatar. The screens themselves wait in ProfileScreensWaiting.kt for their view models.
 */
package app.ui.profile

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.LocalAppColors
import app.ui.LoadingIndicator
import app.ui.components.AppLogo

/** Message d'erreur encadré, sur un fond teinté de la couleur d'erreur. */
@Composable
fun MessageText(message: String) {
        // The same error colour is used at 10% opacity for the fill, 30% for the border and full
        // strength for the text; clip precedes background so the fill follows the rounded shape.
        val color = LocalAppColors.current.error
        val shape = MaterialTheme.shapes.small
        Text(
            message,
            modifier = Modifier.fillMaxWidth().clip(shape).border(1.dp, color.copy(alpha = 0.3f), shape)
                .background(color.copy(alpha = 0.1f)).padding(horizontal = 12.dp, vertical = 8.dp),
            color = color,
            style = MaterialTheme.typography.bodyMedium
        )
}

/** Indicateur de page : une pastille par profil, allongée pour la page courante. */
@Composable
fun PageIndicator(count: Int, selectedIndex: Int, modifier: Modifier = Modifier) {
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One dot per index from 0 to count - 1; count 0 draws nothing and an out-of-range
        // selectedIndex leaves every dot short. Example: count 4, selectedIndex 1 gives dots 8,
        // 20, 8 and 8dp wide, all 8dp tall.
        for (index in 0 until count) {
            val selected = index == selectedIndex
            val color = if (selected) MaterialTheme.colorScheme.primary else LocalAppColors.current.outline
            Box(
                Modifier.padding(horizontal = 3.dp).size(if (selected) 20.dp else 8.dp, 8.dp)
                    .clip(AppShapes.capsule).background(color)
            )
        }
    }
}

/** État vide de l'aperçu : invitation à créer un compte. */
@Composable
fun EmptyViewsState(modifier: Modifier) {
    // Uses the same shape and surface as LoadingState, so swapping between the two keeps the frame
    // unchanged.
    Box(
        modifier.clip(MaterialTheme.shapes.extraLarge).background(LocalAppColors.current.surface).padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppLogo(Modifier.size(56.dp), MaterialTheme.colorScheme.primary)
            Text(
                "Votre histoire commence ici",
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                "Créez votre compte pour découvrir des profils vérifiés et faire de belles rencontres, en toute confiance.",
                color = LocalAppColors.current.muted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/** En-tête de l'accueil : logo, nom de l'application et accroche. */
@Composable
fun WelcomeHeader() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppLogo(Modifier.size(40.dp), MaterialTheme.colorScheme.primary)
            Spacer(Modifier.size(10.dp))
            Text(
                "Amorelle",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineMedium
            )
        }
        Spacer(Modifier.height(6.dp))
        Text(
            "Des rencontres sérieuses, vérifiées.",
            color = LocalAppColors.current.muted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun LoadingState(modifier: Modifier) {
    // Shares shape and fill with EmptyViewsState so the preview area looks the same while loading.
    Box(
        modifier.clip(MaterialTheme.shapes.extraLarge).background(LocalAppColors.current.surface),
        contentAlignment = Alignment.Center
    ) {
        LoadingIndicator()
    }
}

/** Détecte si le device est en mode sombre */
@Composable
fun isNightMode(): Boolean {
    // Reading LocalConfiguration subscribes the caller to configuration changes, so toggling night
    // mode recomposes whoever calls this.
    val config = LocalConfiguration.current
    // The mask isolates the night bits; an undefined night mode counts as day.
    return (config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

// MARK: - Avatar de repli : une initiale blanche sur fond dégradé.

@Composable
fun InitialAvatar(name: String, modifier: Modifier) {
    Box(
        modifier = modifier.background(
            Brush.linearGradient(listOf(AppColors.avatarGradientStart, AppColors.avatarGradientEnd))
        ),
        contentAlignment = Alignment.Center
    ) {
        // Trimming keeps leading spaces from producing a blank initial: "  léa" gives "L", while
        // an empty or all-blank name falls back to the heart.
        val first = name.trim().firstOrNull()
        val initial = if (first != null) first.toString().uppercase() else "♥"
        Text(
            text = initial,
            color = Color.White.copy(alpha = 0.92f),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.displayLarge
        )
    }
}
