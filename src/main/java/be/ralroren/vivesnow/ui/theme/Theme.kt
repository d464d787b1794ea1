package be.ralroren.vivesnow.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Defaults to the system dark-mode setting, so the theme follows the device unless a caller passes
 * an explicit value.
 */
@Composable
fun VivesNowTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Both branches must set every field of the scheme. Some values, such as surface, warning and
    // the permission buttons, are the same in both modes.
    val colorScheme = if (darkTheme) {
        VivesNowColorScheme(
            background = Color(0xFF121212),
            onBackground = Color(0xFFFFFFFF),
            surface = Color(0xFFD32F2F),
            onSurface = Color(0xFFFFFFFF),
            primary = Color(0xFF9A0007),
            onPrimary = Color(0xFFB0B0B0),
            primaryVariant = Color(0xFF252525),
            secondary = Color(0xFF3A3A3A),
            onSecondary = Color(0xFF222222),
            secondaryVariant = Color(0xFFB82121),
            accent = Color(0xFFFFFFFF),
            onAccent = Color(0xFF401E1D),
            cardBackground = Color(0xFF2867BF),
            onCardBackground = Color(0x00000000),
            onCardSecondary = Color(0xFF888888),
            onCardAccent = Color(0xFF888888),
            disabledBackground = Color(0xFF2867BF),
            disabledContent = Color(0xFFFFFFFF),
            permissionBackground = Color(0xFF000000),
            permissionCardText = Color(0xFF333333),
            permissionButtonPrimaryBg = Color(0xFF0F8CDE),
            permissionButtonSecondaryBg = Color(0xFF757575),
            permissionButtonSecondaryText = Color.Gray,
            accentFg = Color.LightGray,
            accentBg = Color.LightGray,
            accentText = Color(0xFFFFFFFF),
            accentBorder = Color.White,
            warning = Color(0xFFFF8D22)
        )
    } else {
        VivesNowColorScheme(
            background = Color(0xFFFFFFFF),
            onBackground = Color(0xFF000000),
            surface = Color(0xFFD32F2F),
            onSurface = Color(0xFFFFFFFF),
            primary = Color(0xFFFF6659),
            onPrimary = Color(0xFF757575),
            primaryVariant = Color(0xFFE2E2E9),
            secondary = Color(0xFFFFFFFF),
            onSecondary = Color(0xFFF0ECEC),
            secondaryVariant = Color(0xFFE64343),
            accent = Color(0xFFFFFFFF),
            onAccent = Color(0xFFC80102),
            cardBackground = Color(0xFF6BA9FF),
            onCardBackground = Color(0xFFD32F2F),
            onCardSecondary = Color(0xFFAAAAAA),
            onCardAccent = Color(0xFFAAAAAA),
            disabledBackground = Color(0xFF6BA9FF),
            disabledContent = Color(0xFFFFFFFF),
            permissionBackground = Color(0xFF000000),
            permissionCardText = Color(0xFFFFFFFF),
            permissionButtonPrimaryBg = Color(0xFF0F8CDE),
            permissionButtonSecondaryBg = Color(0xFF757575),
            permissionButtonSecondaryText = Color.Gray,
            accentFg = Color.LightGray,
            accentBg = Color.White,
            accentText = Color(0xFFFFFFFF),
            accentBorder = Color.Gray,
            warning = Color(0xFFFF8D22)
        )
    }

    // Each style sets only a colour, taken from the active scheme's onBackground, so text switches
    // with the mode. Font size, weight and family stay at the TextStyle defaults.
    val typography = VivesNowTypography(
        h1 = TextStyle(color = colorScheme.onBackground),
        h2 = TextStyle(color = colorScheme.onBackground),
        h3 = TextStyle(color = colorScheme.onBackground),
        body1 = TextStyle(color = colorScheme.onBackground),
        body2 = TextStyle(color = colorScheme.onBackground),
        caption = TextStyle(color = colorScheme.onBackground),
        overline = TextStyle(color = colorScheme.onBackground)
    )

    // The spacing scale is the same in both modes and runs from 24dp down to 8dp.
    val size = VivesNowSize(
        xxlarge = 24.dp,
        xlarge = 16.dp,
        large = 12.dp,
        default = 8.dp
    )

    // Only content and its descendants can read these values through the locals. A nested call
    // overrides them for its own subtree.
    CompositionLocalProvider(
        localVivesNowColorScheme provides colorScheme,
        localVivesNowTypography provides typography,
        localVivesNowSize provides size,
        content = content
    )
}
