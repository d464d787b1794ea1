/*
 * Groups the Compose colors for the app's UI into one immutable value, covering screen surfaces,
 * text on them, schedule events, form fields and status messages; as a data class it compares by
 * value, and copy() yields a variant that changes only the named colors.
 */
package be.ralroren.vivesnow.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * All thirty colors are required constructor parameters without defaults, so every scheme must
 * supply each one.
 */
data class VivesNowColorScheme(
    val background: Color,
    val onBackground: Color,
    val primary: Color,
    val tintedBackground: Color,
    val onPrimary: Color,
    val secondary: Color,
    val onSecondary: Color,
    val academicEventBar: Color,
    val courseEvent: Color,
    val onCourseEvent: Color,
    val courseEventBorder: Color,
    val academicEvent: Color,
    val scheduleTopBar: Color,
    val cancelledEvent: Color,
    val cancelledEventBorder: Color,
    val white: Color,
    val black: Color,
    val menuTileBackground: Color,
    val dashboardCard: Color,
    val customEvent: Color,
    val hyperlink: Color,
    val colleagueDescription: Color,
    val searchColleaguesListDivider: Color,
    val textFieldBorder: Color,
    val textFieldPlaceholder: Color,
    val dateTimeText: Color,
    val label: Color,
    val warning: Color,
    val error: Color,
    val success: Color
)
