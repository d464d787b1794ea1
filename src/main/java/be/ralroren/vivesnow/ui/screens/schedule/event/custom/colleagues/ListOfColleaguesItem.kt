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
 * dirty holds the enclosing call's change flags and is shifted down to match the card's argument
 * slots.
 */
private class ListOfColleaguesItem(private val items: List<Member>, private val checkIfColleagueIsSelected: (Member) -> Boolean, private val onAddToSelectedColleagues: (Member) -> Unit, private val removeColleague: (Member) -> Unit, private val dirty: Int) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var flags = changed
        // Scope and index flags are computed only when the caller left them undetermined;
        // 0x04/0x20 mean changed and 0x02/0x10 mean unchanged.
        if (changed and 6 == 0) flags = flags or if (composer.changed(scope)) 0x04 else 0x02
        if (changed and 0x30 == 0)
            flags = flags or if (composer.changed(index)) 0x20 else 0x10
        // The body is skipped only when the bits under 0x93 read 0x92, meaning scope and index are
        // unchanged and nothing is forced, and the composer allows skipping.
        if ((flags and 0x93) != 0x92 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, flags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val colleague = items[index]
            sourceInformationMarkerStart(composer, -1119489490, "C*240@9149L291:AddColleaguesScreen.kt#khzjka")
            // Shifting dirty right by 3 moves each callback's flags one slot down, e.g. bits 0x380
            // land on 0x70. The last argument, 0x10, marks the fifth argument, the null, as
            // defaulted.
            UnSelectedColleagueCard(colleague, checkIfColleagueIsSelected, onAddToSelectedColleagues, removeColleague, null, composer, 0 or ((dirty shr 0x03) and 0x70) or
                    ((dirty shr 0x03) and 0x380) or
                    ((dirty shr 0x03) and 0x1c00), 0x10)
            sourceInformationMarkerEnd(composer)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
