package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import be.ralroren.vivesnow.R

/**
 * This enum is used in the [Detail] class and is used to show the correct icons, colors and texts
 * on the dashboard cards.
 */
enum class Severity(val color: Color = Color.Unspecified, val icon: @Composable (Color) -> Unit = noSeverityIcon, val text: Int? = null){
    // NORMAL takes every default: Color.Unspecified, an icon lambda that draws nothing, and a null
    // text. Callers must check text before resolving it as a string resource. ERROR and DANGER
    // share the same color and differ only in icon and text.
    NORMAL,
    INFO(Color(0xFF0969DA), infoSeverityIcon, R.string.info),
    WARNING(Color(0xFF9A6700), warningSeverityIcon, R.string.warning),
    ERROR(Color(0xFFCF222E), errorSeverityIcon, R.string.error),
    DANGER(Color(0xFFCF222E), dangerSeverityIcon, R.string.danger),
    SUCCESS(Color(0xFF00A000), successSeverityIcon, R.string.success),
}
