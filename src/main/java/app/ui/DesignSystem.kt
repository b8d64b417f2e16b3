@file:JvmName("BannerKt")

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.LocalAppColors

/** Look of a button: filled, outlined, text only, or filled in the danger colour. */
enum class ButtonStyle { PRIMARY, OUTLINE, GHOST, DESTRUCTIVE }

typealias ButtonVariant = ButtonStyle

/** Height, padding and text size of a button. */
enum class ButtonSize { SM, MD, LG }

/** Tone of a banner or a status badge. */
enum class BannerStyle { BRAND, SUCCESS, WARNING, ERROR, NEUTRAL }

/** Monospaced font for codes and references. */
val CodeFontFamily: FontFamily = FontFamily.Monospace

/** The accent colour of a banner or badge tone. */
fun BannerStyle.toneColor(colors: AppColors): Color = when (this) {
    BannerStyle.BRAND -> colors.primary
    BannerStyle.SUCCESS -> colors.success
    BannerStyle.WARNING -> colors.warning
    BannerStyle.ERROR -> colors.danger
    BannerStyle.NEUTRAL -> colors.textMuted
}

/** A tinted box with an optional title, a message and an optional action below. */
@Composable
fun Banner(
    title: String?,
    modifier: Modifier? = null,
    message: String,
    style: BannerStyle,
    action: (@Composable () -> Unit)? = null,
) {
    val tone = style.toneColor(LocalAppColors.current)
    Column(
        (modifier ?: Modifier).fillMaxWidth()
            .background(tone.copy(alpha = 0.08f), MaterialTheme.shapes.medium)
            .border(1.dp, tone.copy(alpha = 0.3f), MaterialTheme.shapes.medium)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        if (title != null) {
            Text(title, color = tone, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
        }
        Text(message, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodyMedium)
        if (action != null) {
            action()
        }
    }
}

/** A small pill with a label in the colour of its tone. */
@Composable
fun StatusBadge(label: String, style: BannerStyle, modifier: Modifier? = null) {
    val tone = style.toneColor(LocalAppColors.current)
    Text(
        label,
        (modifier ?: Modifier).background(tone.copy(alpha = 0.12f), AppShapes.pill).padding(horizontal = 8.dp, vertical = 2.dp),
        color = tone,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold
    )
}

/** A centred spinner; [size] in dp, white on dark backgrounds. */
@Composable
fun LoadingIndicator(modifier: Modifier? = null, size: Int = 28, onDark: Boolean = false) {
    Box((modifier ?: Modifier.fillMaxWidth().padding(24.dp)), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            Modifier.size(size.dp),
            color = if (onDark) Color.White else MaterialTheme.colorScheme.primary,
            strokeWidth = if (size < 24) 2.dp else 3.dp
        )
    }
}
