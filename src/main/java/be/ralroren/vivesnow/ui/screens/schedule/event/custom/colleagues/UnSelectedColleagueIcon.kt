package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import be.ralroren.vivesnow.models.Member
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * The icon shows a check or an empty circle depending on the selection check.
 */
private class UnSelectedColleagueIcon(
    private val colleague: Member,
    private val checkIfColleagueIsSelected: (Member) -> Boolean,
    private val modifier: Modifier,
    private val colors: VivesNowColorScheme,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C297@11057L337:AddColleaguesScreen.kt#khzjka")
        // Composition is skipped only when the bits under 0x0B read 0x02 and the composer allows
        // skipping.
        if (changed and 0x0B != 0x02 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-410234351, changed, -1, "be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues.UnSelectedColleagueCard.<anonymous>.<anonymous>.<anonymous> (AddColleaguesScreen.kt:297)")
            }
            // Evaluated during composition only, so a selection change shows here only when this
            // block composes again.
            val icon = if (checkIfColleagueIsSelected(colleague)) Icons.Default.CheckCircle
            else Icons.Default.RadioButtonUnchecked
            // Size 0x18.dp, which is 24 dp, is applied on top of the caller's modifier.
            Icon(imageVector = icon, contentDescription = "Unselected", modifier = modifier.size(0x18.dp), tint = colors.primary, composer, 0x30, 0x00)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
