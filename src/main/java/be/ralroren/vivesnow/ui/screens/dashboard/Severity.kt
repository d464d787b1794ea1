package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.GppMaybe
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import be.ralroren.vivesnow.R

/**
 * This enum is used in the [Detail] class and is used to show the correct icons, colors and texts
 * on the dashboard cards.
 */
enum class Severity(val color: Color = Color.Unspecified, val icon: @Composable (Color) -> Unit = { }, val text: Int? = null){
    // NORMAL takes every default: Color.Unspecified, an icon lambda that draws nothing, and a null
    // text. Callers must check text before resolving it as a string resource. ERROR and DANGER
    // share the same color and differ only in icon and text.
    NORMAL,
    INFO(Color(0xFF0969DA), { OutlinedContent {Icon(imageVector = Icons.Default.Info, tint = it, contentDescription = "Info icon")} }, R.string.info),
    WARNING(Color(0xFF9A6700), { OutlinedContent {Icon(imageVector = Icons.Default.Warning, tint = it, contentDescription = "Warning icon")} }, R.string.warning),
    ERROR(Color(0xFFCF222E), { OutlinedContent {Icon(imageVector = Icons.Default.Error, tint = it, contentDescription = "Error icon")} }, R.string.error),
    DANGER(Color(0xFFCF222E), { OutlinedContent {Icon(imageVector = Icons.Default.GppMaybe, tint = it, contentDescription = "Danger icon")} }, R.string.danger),
    SUCCESS(Color(0xFF00A000), { OutlinedContent {Icon(imageVector = Icons.Default.TaskAlt, tint = it, contentDescription = "Success icon")} }, R.string.success),
}
