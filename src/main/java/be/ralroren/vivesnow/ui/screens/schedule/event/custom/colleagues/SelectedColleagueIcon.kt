package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * Draws the fixed 24 dp check icon in the primary color captured at construction.
 */
private class SelectedColleagueIcon(private val colors: VivesNowColorScheme) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C212@8210L232:AddColleaguesScreen.kt#khzjka")
        // Composition is skipped only when the bits under 0x0B read 0x02, meaning nothing is
        // forced or changed, and the composer allows skipping.
        if (changed and 0x0B != 0x02 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-895538940, changed, -1, "be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues.SelectedColleagueCard.<anonymous>.<anonymous>.<anonymous> (AddColleaguesScreen.kt:212)")
            }
            // 0x18.dp is 24 dp.
            Icon(imageVector = Icons.Default.CheckCircle,
                contentDescription = "Selected",
                modifier = Modifier.size(0x18.dp),
                tint = colors.primary, composer, 0x1B0, 0x00)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
