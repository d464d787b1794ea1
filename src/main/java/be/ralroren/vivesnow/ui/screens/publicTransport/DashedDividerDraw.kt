/*
 * Provides a reusable draw callback, as a class of the DrawScope function type, that paints one
 * dashed vertical line across the full height of whatever area it is given, in the theme's
 * onBackground colour at 20% opacity.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope

import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

// Draws a faint dashed vertical line through the horizontal centre of the canvas.
internal class DashedDividerDraw(
    private val colors: VivesNowColorScheme
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Dashes are 5 px drawn and then 5 px skipped, starting with a drawn dash at the top edge.
        val pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(5f, 5f),
            phase = 0f
        )
        // The stroke is as wide as the canvas and centred on it, so it covers the full width; for
        // a 2 px wide canvas the line sits at x = 1 and spans x = 0 to 2.
        drawScope.drawLine(
            color = colors.onBackground.copy(alpha = 0.2f),
            start = Offset(drawScope.size.width / 2, 0f),
            end = Offset(drawScope.size.width / 2, drawScope.size.height),
            strokeWidth = drawScope.size.width,
            pathEffect = pathEffect
        )
    }
}
