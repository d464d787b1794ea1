package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import be.ralroren.vivesnow.models.Member

/**
 * Skipping follows the same scope and index flag rules as the unselected list.
 */
private class ListOfSelectedColleaguesItem(private val items: List<Member>, private val onRemoveSelectedColleague: (Member) -> Unit, private val dirty: Int) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var flags = changed
        if (changed and 6 == 0) flags = flags or if (composer.changed(scope)) 0x04 else 0x02
        if (changed and 0x30 == 0)
            flags = flags or if (composer.changed(index)) 0x20 else 0x10
        if ((flags and 0x93) != 0x92 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, flags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val colleague = items[index]
            sourceInformationMarkerStart(composer, -956539555, "C*168@6864L33,168@6791L107:AddColleaguesScreen.kt#khzjka")
            // Remembered remove callback, recreated only when the callback itself changes
            sourceInformationMarkerStart(composer, 1157296644, "CC(remember)P(1):Composables.kt#9igjgp")
            // Checked before the remembered value is read, so a new callback always replaces the
            // old wrapper.
            val callbackChanged = composer.changed(onRemoveSelectedColleague)
            var removeSelectedColleague = composer.rememberedValue()
            // Composer.Empty means nothing was stored yet, so the first composition always builds
            // the wrapper.
            if (callbackChanged || removeSelectedColleague == Composer.Empty) {
                removeSelectedColleague = RemoveSelectedColleagueLambda(onRemoveSelectedColleague)
                composer.updateRememberedValue(removeSelectedColleague)
            }
            sourceInformationMarkerEnd(composer)
            // rememberedValue is untyped; only RemoveSelectedColleagueLambda is ever stored here,
            // so the cast holds. The 0x02 mask marks the null second argument as defaulted.
            @Suppress("UNCHECKED_CAST")
            SelectedColleagueCard(colleague, null, removeSelectedColleague as (Member) -> Unit, composer, 0, 0x02)
            sourceInformationMarkerEnd(composer)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
