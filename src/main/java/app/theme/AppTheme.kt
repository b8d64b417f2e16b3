/*
 * Defines the app's light and dark colour sets, its corner shapes and the composable that installs
 * them. AppTheme picks AppColors.light or AppColors.dark from darkTheme, builds a Material colour
 * scheme from the same roles, and provides the set through LocalAppColors.local around
 * MaterialTheme. Inside it, appColors(), AppTheme.colors and LocalAppColors.current all read that
 * one set; outside any AppTheme they fall back to the light set. ThemePreferences only names the
 * preferences key under which the chosen ThemeMode is stored.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The theme choice kept in the settings: follow the system, or force light or dark. */
enum class ThemeMode { SYSTEM, LIGHT, DARK }

/** Fixed brand colours, the same in light and dark. */
object AppPalette {
    /**
     * The light set uses brand for both primary and accent, and the dark set uses brandDark in
     * both roles.
     */
    val brand = Color(0xFFB0305A)
    val brandDark = Color(0xFFE07A9C)
    val lightBackground = Color(0xFFFBF7F5)
    val darkBackground = Color(0xFF141113)
}

/** The app's own colour roles beside the Material colour scheme; read through [LocalAppColors]. */
@Immutable
class AppColors(
    val background: Color,
    val surface: Color,
    val surfaceAlt: Color,
    val border: Color,
    val divider: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val textFaint: Color,
    val primary: Color,
    val accent: Color,
    val success: Color,
    val warning: Color,
    val danger: Color,
    val onBanner: Color,
    val banner: Color,
    val shadow: Color,
    val bubbleBackground: Color,
    val bubbleBorder: Color,
) {
    /**
     * These getters hold no colour of their own: each returns one constructor role, so outline,
     * muted, text, error and the rest always match the role they read in whichever set is current.
     */
    val outline: Color get() = border
    val subtle: Color get() = surfaceAlt
    val muted: Color get() = textMuted
    val mutedText: Color get() = textMuted
    val mutedColor: Color get() = textMuted
    val secondaryText: Color get() = textSecondary
    val textColor: Color get() = textPrimary
    val text: Color get() = textPrimary
    val primaryText: Color get() = textPrimary
    val onSurface: Color get() = textPrimary
    val iconColor: Color get() = textSecondary
    val iconTint: Color get() = textSecondary
    val error: Color get() = danger

    /**
     * These are fixed palette values read without a composition, so they ignore the current theme:
     * AppColors.accent is always brand, even where the dark instance's accent is brandDark.
     */
    companion object {
        val background = AppPalette.lightBackground
        val darkBackground = AppPalette.darkBackground
        val accent = AppPalette.brand
        val accentDark = AppPalette.brandDark
        val avatarGradientStart = Color(0xFFE58FA8)
        val avatarGradientEnd = Color(0xFF8E4A9E)

        val light = AppColors(
            background = AppPalette.lightBackground,
            surface = Color(0xFFFFFFFF),
            surfaceAlt = Color(0xFFF3ECEA),
            border = Color(0xFFE2D8D5),
            divider = Color(0xFFEAE2DF),
            textPrimary = Color(0xFF1E1A1C),
            textSecondary = Color(0xFF4A4245),
            textMuted = Color(0xFF7A6F73),
            textFaint = Color(0xFFA79CA0),
            primary = AppPalette.brand,
            accent = AppPalette.brand,
            success = Color(0xFF2E7D4F),
            warning = Color(0xFFB26A00),
            danger = Color(0xFFC62828),
            onBanner = Color(0xFFFFFFFF),
            banner = Color(0xFF4A4245),
            shadow = Color(0x1F000000),
            bubbleBackground = Color(0xFFF3ECEA),
            bubbleBorder = Color(0xFFE2D8D5),
        )

        /**
         * The shadow alpha is 0x66 here against 0x1F in the light set, so shadows stay visible on
         * the dark background.
         */
        val dark = AppColors(
            background = AppPalette.darkBackground,
            surface = Color(0xFF1E1A1C),
            surfaceAlt = Color(0xFF2A2427),
            border = Color(0xFF3A3236),
            divider = Color(0xFF322B2E),
            textPrimary = Color(0xFFF2ECEE),
            textSecondary = Color(0xFFCFC5C9),
            textMuted = Color(0xFF9D9296),
            textFaint = Color(0xFF6F6569),
            primary = AppPalette.brandDark,
            accent = AppPalette.brandDark,
            success = Color(0xFF6BC48E),
            warning = Color(0xFFF0A840),
            danger = Color(0xFFEF6B6B),
            onBanner = Color(0xFFFFFFFF),
            banner = Color(0xFF3A3236),
            shadow = Color(0x66000000),
            bubbleBackground = Color(0xFF2A2427),
            bubbleBorder = Color(0xFF3A3236),
        )
    }
}

/** The [AppColors] of the enclosing [AppTheme]; light colours outside one. */
object LocalAppColors {
    /**
     * A static local recomposes the whole subtree under the provider when its value changes,
     * rather than tracking each reader. The default lambda gives the light set to any reader with
     * no AppTheme above it.
     */
    @JvmField
    val local: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { AppColors.light }

    /**
     * Reading this is only possible inside a composition, because the getter is composable.
     */
    val current: AppColors
        @Composable get() = local.current
}

/** The app colours of the enclosing theme. */
@Composable
fun appColors(): AppColors = LocalAppColors.current

/** Corner shapes of the design system. */
/** The shape of the chips. */
val ChipShape get() = AppShapes.pill

/**
 * A 50 percent corner rounds both ends into half circles at any height; capsule is the same
 * instance as pill.
 */
object AppShapes {
    val pill = RoundedCornerShape(percent = 50)
    val capsule = pill
    val base = RoundedCornerShape(12.dp)
    /**
     * These shapes are handed to MaterialTheme, so MaterialTheme.shapes.medium (12dp) matches
     * base.
     */
    val shapes = Shapes(
        extraSmall = RoundedCornerShape(6.dp),
        small = RoundedCornerShape(8.dp),
        medium = RoundedCornerShape(12.dp),
        large = RoundedCornerShape(16.dp),
        extraLarge = RoundedCornerShape(24.dp),
    )
}

/** Accessors and small pieces of the theme used by the screens. */
object AppTheme {
    val colors: AppColors
        @Composable get() = LocalAppColors.current

    /**
     * A null modifier falls back to a plain Modifier. The default colour is read from the
     * enclosing set at the call site, so it follows light or dark.
     */
    @Composable
    fun Divider(modifier: Modifier? = null, thickness: Dp = 1.dp, color: Color = LocalAppColors.current.divider) {
        HorizontalDivider(modifier ?: Modifier, thickness, color)
    }
}

/** Wraps [content] in the Material theme and the app colours, light or dark. */
@Composable
fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // The one darkTheme flag chooses both the app set and the Material scheme, so the two always
    // stay matched.
    val colors = if (darkTheme) AppColors.dark else AppColors.light
    val scheme = if (darkTheme) {
        darkColorScheme(
            primary = colors.primary, onPrimary = Color.White, background = colors.background, surface = colors.surface,
            onBackground = colors.textPrimary, onSurface = colors.textPrimary, onSurfaceVariant = colors.textSecondary,
            outline = colors.border, error = colors.danger,
        )
    } else {
        // Both schemes map the same roles; any Material role not passed here keeps the library's
        // default for that scheme.
        lightColorScheme(
            primary = colors.primary, onPrimary = Color.White, background = colors.background, surface = colors.surface,
            onBackground = colors.textPrimary, onSurface = colors.textPrimary, onSurfaceVariant = colors.textSecondary,
            outline = colors.border, error = colors.danger,
        )
    }
    // The provider wraps MaterialTheme, so the content sees both the app colours and the Material
    // theme.
    CompositionLocalProvider(LocalAppColors.local provides colors) {
        MaterialTheme(colorScheme = scheme, shapes = AppShapes.shapes, content = content)
    }
}

/**
 * JTheme and AppTheme name the same object.
 */
typealias JTheme = AppTheme

typealias ThemeOption = ThemeMode

/** Where the chosen [ThemeMode] is kept in the app's preferences (its name, under [themeModeKey]). */
class ThemePreferences {
    /**
     * The mode is stored as a string under "theme_mode", so reading it back means mapping that
     * string onto a ThemeMode constant.
     */
    val themeModeKey: androidx.datastore.preferences.core.Preferences.Key<String> =
        androidx.datastore.preferences.core.stringPreferencesKey("theme_mode")
}
