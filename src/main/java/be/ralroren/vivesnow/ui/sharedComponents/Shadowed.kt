/*
 * Draws any composable over a drop shadow made from its own drawing, so the shadow keeps the
 * content's shape instead of a rectangle around it.
 */
package be.ralroren.vivesnow.ui.sharedComponents

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.geometry.toRect

/**
 * Draws content twice: first as a shadow, tinted with color, moved by the offsets and blurred
 * (blur shows from API 31), then the content itself on top.
 */
@Composable
fun Shadowed(
    modifier: Modifier,
    color: Color,
    offsetX: Dp,
    offsetY: Dp,
    blurRadius: Dp,
    content: @Composable () -> Unit
) {
    Box(modifier) {
        Box(
            Modifier
                .offset(offsetX, offsetY)
                .blur(blurRadius)
                .drawWithContent {
                    // SrcIn keeps the content's alpha but replaces every drawn colour with color,
                    // which turns the content into a one-colour silhouette.
                    val paint = Paint().apply { colorFilter = ColorFilter.tint(color, BlendMode.SrcIn) }
                    drawIntoCanvas { canvas ->
                        canvas.saveLayer(size.toRect(), paint)
                        drawContent()
                        // Restoring composites the saved layer through the paint; drawing the
                        // content without the layer would skip the tint and show its own colours.
                        canvas.restore()
                    }
                }
        ) { content() }
        content()
    }
}
