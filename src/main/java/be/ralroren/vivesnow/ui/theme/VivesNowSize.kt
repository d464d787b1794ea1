/*
 * Groups four named Dp sizes into one immutable value.
 */
package be.ralroren.vivesnow.ui.theme

import androidx.compose.ui.unit.Dp

data class VivesNowSize(
    val large: Dp,
    val medium: Dp,
    val normal: Dp,
    val small: Dp
)
