/*
 * Builds the app's theme values and hands them to composable content through composition locals.
 * VivesNowTheme picks one of two fixed color schemes from the dark flag, derives every text style
 * from that scheme's onBackground color, and sets four spacing sizes. It then provides all three
 * objects around content, which reads them through the three Local keys declared at the top.
 */
package be.ralroren.vivesnow.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

// Provided by VivesNowTheme; reading one outside it throws.
val LocalVivesNowColorScheme = staticCompositionLocalOf<VivesNowColorScheme> { error("VivesNowColorScheme not provided") }
/**
 * These keys use staticCompositionLocalOf, like the color scheme key. When a provided value
 * changes, everything under the provider recomposes rather than only the composables that read it.
 */
val LocalVivesNowTypography = staticCompositionLocalOf<VivesNowTypography> { error("VivesNowTypography not provided") }
val LocalVivesNowSize = staticCompositionLocalOf<VivesNowSize> { error("VivesNowSize not provided") }

/**
 * darkTheme defaults to the system setting, read during composition. Callers can pass a fixed
 * value to force one mode regardless of the device.
 */
@Composable
fun VivesNowTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Both branches must set every field of the scheme. Some values, such as warning, error and
    // success, are the same in both modes.
    val colorScheme = if (darkTheme) {
        // Dark values: hyperlink and customEvent are different colors here, while the light scheme
        // gives them the same color.
        VivesNowColorScheme(
            background = Color(0xFF121212),
            onBackground = Color(0xFFFFFFFF),
            primary = Color(0xFF9A0007),
            tintedBackground = Color(0xFF252525),
            onPrimary = Color(0xFFB0B0B0),
            secondary = Color(0xFF3A3A3A),
            onSecondary = Color(0xFF222222),
            academicEventBar = Color(0xFF2867BF),
            courseEvent = Color(0xFF252525),
            onCourseEvent = Color(0xFFFFFFFF),
            courseEventBorder = Color(0xFF888888),
            academicEvent = Color(0xFF2867BF),
            scheduleTopBar = Color(0xFF121212),
            cancelledEvent = Color(0xFF401E1D),
            cancelledEventBorder = Color(0xFFD32F2F),
            white = Color(0xFFFFFFFF),
            black = Color(0xFF000000),
            menuTileBackground = Color(0xFF252525),
            dashboardCard = Color(0xFF252525),
            customEvent = Color(0xFF0F8CDE),
            hyperlink = Color(0xFF6BA9FF),
            colleagueDescription = Color(0xFFB0B0B0),
            searchColleaguesListDivider = Color.Gray,
            textFieldBorder = Color.LightGray,
            textFieldPlaceholder = Color.Gray,
            dateTimeText = Color(0xFFFFFFFF),
            label = Color(0xFFB0B0B0),
            warning = Color(0xFFFF8D22),
            error = Color(0xFFCF222E),
            success = Color(0xFF00A000)
        )
    } else {
        // Light values: textFieldBorder and searchColleaguesListDivider swap Gray and LightGray
        // compared with the dark scheme.
        VivesNowColorScheme(
            background = Color(0xFFFFFFFF),
            onBackground = Color(0xFF000000),
            primary = Color(0xFFFF6659),
            tintedBackground = Color(0xFFF0ECEC),
            onPrimary = Color(0xFF757575),
            secondary = Color(0xFFFFFFFF),
            onSecondary = Color(0xFFF0ECEC),
            academicEventBar = Color(0xFF6BA9FF),
            courseEvent = Color(0xFFE2E2E9),
            onCourseEvent = Color(0xFF000000),
            courseEventBorder = Color(0xFFAAAAAA),
            academicEvent = Color(0xFF6BA9FF),
            scheduleTopBar = Color(0xFFFFFFFF),
            cancelledEvent = Color(0xFFF8D7DA),
            cancelledEventBorder = Color(0xFFD32F2F),
            white = Color(0xFFFFFFFF),
            black = Color(0xFF000000),
            menuTileBackground = Color(0xFFF0ECEC),
            dashboardCard = Color(0xFFF0ECEC),
            customEvent = Color(0xFF0F8CDE),
            hyperlink = Color(0xFF0F8CDE),
            colleagueDescription = Color(0xFF757575),
            searchColleaguesListDivider = Color.LightGray,
            textFieldBorder = Color.Gray,
            textFieldPlaceholder = Color.Gray,
            dateTimeText = Color(0xFF000000),
            label = Color(0xFF757575),
            warning = Color(0xFFFF8D22),
            error = Color(0xFFCF222E),
            success = Color(0xFF00A000)
        )
    }

    // Each of the seven styles sets only its color, always colorScheme.onBackground. Size, weight
    // and font come from TextStyle defaults, so the styles currently differ only by name. Because
    // they are built from the chosen scheme, they switch color together with the mode.
    val typography = VivesNowTypography(
        titleLarge = TextStyle(color = colorScheme.onBackground),
        titleMedium = TextStyle(color = colorScheme.onBackground),
        body = TextStyle(color = colorScheme.onBackground),
        labelLarge = TextStyle(color = colorScheme.onBackground),
        labelMedium = TextStyle(color = colorScheme.onBackground),
        labelSmall = TextStyle(color = colorScheme.onBackground),
        bodyLarge = TextStyle(color = colorScheme.onBackground)
    )

    // Sizes do not depend on darkTheme and are the same in both modes.
    val size = VivesNowSize(
        large = 24.dp,
        medium = 16.dp,
        normal = 12.dp,
        small = 8.dp
    )

    // All three values are provided in one call, so content and everything it composes can read
    // any of them. A nested VivesNowTheme would override them for its own subtree only.
    CompositionLocalProvider(
        LocalVivesNowColorScheme provides colorScheme,
        LocalVivesNowTypography provides typography,
        LocalVivesNowSize provides size,
        content = content
    )
}
