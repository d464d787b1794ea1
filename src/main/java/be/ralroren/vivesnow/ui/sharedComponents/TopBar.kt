/*
 * Draws a 60 dp full-width header with two groups pushed to opposite edges. The left group shows
 * an optional back arrow, then either caller-supplied start content or the "VIVES NOW" wordmark.
 * The right group shows the caller's content, which is a phone icon by default. Colours and
 * navigation come from composition locals, so both must be provided above this composable.
 */
package be.ralroren.vivesnow.ui.sharedComponents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import be.ralroren.vivesnow.LocalNavController
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme

@Composable
fun TopBar(
    addBackButton: Boolean = false,
    startContent: @Composable (() -> Unit)? = null,
    content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Phone, contentDescription = "Phone"
        )
    }
) {
    // Read here during composition, because the click callback below runs outside composition and
    // cannot read composition locals.
    val navController = LocalNavController.current
    val colors = LocalVivesNowColorScheme.current

    // SpaceBetween places the two inner rows at the left and right edges. Each inner row fills the
    // 60 dp height and centres its own children, so the Top alignment does not change their
    // position.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(colors.background),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (addBackButton) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Back",
                    modifier = Modifier
                        .clickable {
                            navController.popBackStack()
                        },
                    tint = colors.onBackground
                )
            }
            // The wordmark appears only when there is neither a back button nor start content. A
            // back button with no start content shows just the arrow, and with both set the arrow
            // comes before the start content.
            if (startContent == null && !addBackButton) {
                // No colour is passed, so this word uses the default text colour rather than
                // colors.onBackground.
                Text(
                    "VIVES", modifier = Modifier, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold
                )
                // The leading space separates the two words, and only this second word takes the
                // primary colour.
                Text(
                    " NOW", color = colors.primary, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold
                )
            } else if (startContent != null) {
                startContent()
            }
        }
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(end = 15.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}
