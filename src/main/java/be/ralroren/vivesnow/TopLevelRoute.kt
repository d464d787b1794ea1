package be.ralroren.vivesnow

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Small data holder class to define which routes are top level
 *
 */
data class TopLevelRoute<T: Any> (val name: String, val route: T, val icon: ImageVector)
