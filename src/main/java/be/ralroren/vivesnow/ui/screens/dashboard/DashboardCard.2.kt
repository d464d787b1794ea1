package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun SeverityIcon(
    icon: ImageVector,
    contentDescription: String,
    tint: Color
) {
    // Padding follows size, so the 5dp gap sits inside the 22dp box and the glyph itself shrinks
    // to about 17dp wide.
    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        modifier = Modifier
            .size(22.dp)
            .padding(end = 5.dp),
        tint = tint
    )
}
@Composable
fun TestCard(detail: Detail) {
    // Details without text show a placeholder instead.
    if (detail.text != null) {
        Text(text = detail.text)
    } else {
        Text(text = "Card not implemented:,(")
    }
}

@Composable
fun emptyCard(detail: Detail) {
    // Intentionally renders nothing
}
