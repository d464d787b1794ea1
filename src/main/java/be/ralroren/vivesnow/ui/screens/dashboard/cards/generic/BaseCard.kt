/*
 * Renders one dashboard card as a rounded, shadowed row whose background comes from getColor, with
 * an animated rotating border added when the card is current. drawRainbowBorder runs an endless
 * 0–360 rotation, draws the card content, then paints a sweep gradient that shows only along the
 * card's outline. DashboardCard clicks lead to the card's navScreen through the shared nav
 * controller. A trailing arrow icon marks cards that can navigate.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards.generic

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.composed

import be.ralroren.vivesnow.LocalNavController
import be.ralroren.vivesnow.ui.screens.dashboard.CardType
import be.ralroren.vivesnow.ui.screens.dashboard.DashboardCard
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * Only the middle stop has color, so the sweep gradient shows one band that travels around the
 * outline as it rotates.
 */
val gradientColors = listOf(Color.Transparent, Color.Transparent, Color.Red, Color.Transparent, Color.Transparent)


/**
 * The brush factory takes the drawn size, so callers can build a size-dependent brush instead of
 * the default sweep gradient.
 */
fun Modifier.drawRainbowBorder(
    strokeWidth: Dp,
    durationMillis: Int,
    shape: RoundedCornerShape,
    brush: (Size) -> Brush = { Brush.sweepGradient(gradientColors) }
) = composed {

    val infiniteTransition = rememberInfiniteTransition("rotation")
    // Linear easing with Restart gives constant speed: with 3000 ms, the angle is 180 at 1500 ms
    // and jumps from 360 back to 0 with no visible seam.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "rotation",
    )

    Modifier
        .clip(shape)
        .drawWithCache {
            // The stroke width and outline are computed only when the size changes; the draw block
            // below reruns on each angle change.
            val strokeWidthPx = strokeWidth.toPx()

            val outline: Outline = shape.createOutline(size, layoutDirection, this)
            val outlineBounds = outline.bounds

            onDrawWithContent {
                drawContent()

                drawIntoCanvas {
                    val nativeCanvas = it.nativeCanvas
                    // An offscreen layer confines the SrcIn blend to the stroke, so the card
                    // content drawn beneath is not masked.
                    val drawLayerResult = nativeCanvas.saveLayer(null, null)
                    // The stroke is centered on the outline and its outer half is clipped away, so
                    // doubling it leaves the requested width visible.
                    drawOutline(
                        outline = outline,
                        color = Color.Gray,
                        style = Stroke(strokeWidthPx * 2)
                    )

                    // SrcIn keeps the rotating brush only where the stroked outline was drawn
                    rotate(angle, center) {
                        // The radius equals the width so the rotated circle reaches the stroke
                        // around the center.
                        drawCircle(brush(size), radius = size.width, blendMode = BlendMode.SrcIn)
                    }

                    // Restoring the layer composites the masked border over the content.
                    nativeCanvas.restoreToCount(drawLayerResult)
                }
            }
        }
}

@Composable
fun DashboardCard(
    modifier: Modifier = Modifier,
    isCurrent: Boolean = false,
    card: DashboardCard,
    isDisabled: Boolean,
    content: @Composable () -> Unit
) {
    val myColorSchema: VivesNowColorScheme = LocalVivesNowColorScheme.current

    // The border modifier comes before the caller's modifier, so it draws around whatever that
    // modifier adds.
    val currentModifier = if (isCurrent)
        Modifier.drawRainbowBorder(1.dp, 3000, RoundedCornerShape(15.dp))
            .then(modifier)
    else modifier

    // Defaults to a no-op, so cards without a navScreen ignore clicks.
    var navigate: () -> Unit = {}
    val controller = LocalNavController.current
    if (card.navScreen != null) {
        navigate = {
            controller.navigate(card.navScreen)
        }
    }


    // Shadow comes before clip so it isn't clipped away, and background after clip so it stays
    // rounded.
    Row(
        modifier = Modifier
            .shadow(5.dp, RoundedCornerShape(15.dp))
            .clip(RoundedCornerShape(15.dp))
            .background(getColor(card))
            .then(currentModifier)
            .clickable(enabled = !isDisabled, onClick = {
                navigate()
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        // The caller's modifier is applied again here, inside the padding.
        Box(
            modifier = modifier.then(Modifier.padding(15.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            content()
            // The arrow appears only when the card can navigate and its type does not hide it.
            if (card.navScreen != null && !card.type.hideClickable) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
                    contentDescription = "Today",
                    modifier =  Modifier
                        .size(15.dp)
                        .align(Alignment.CenterEnd),
                    tint = Color.Gray

                )
            }
        }
    }

}

/**
 * Marked composable because it reads the color scheme from a CompositionLocal.
 */
@Composable
fun getColor(card: DashboardCard): Color {
    val myColorSchema: VivesNowColorScheme = LocalVivesNowColorScheme.current
    // In each branch the result is the scheme's dashboardCard color.
    var color = myColorSchema.dashboardCard

    if (card.detail.severity != null){
        color = myColorSchema.dashboardCard
    }

    if (card.type == CardType.ALLDAYEVENT){
        color = myColorSchema.dashboardCard
    }
    return color
}
