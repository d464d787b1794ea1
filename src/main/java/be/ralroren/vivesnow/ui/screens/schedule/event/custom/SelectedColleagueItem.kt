/*
 * Renders one entry of a lazy list as a colleague card. The entry is looked up by index, and
 * removal is passed back to the caller's callback.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import be.ralroren.vivesnow.models.Member

private class SelectedColleagueItem(
    private val items: List<Any?>,
    private val onRemoveSelectedColleague: (Member) -> Unit
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Reads the entry at the given index from the shared list; the index must be within its
        // bounds.
        val selectedColleague = items[index]
        // Keep the removal callback stable across recompositions
        val onRemove = remember(onRemoveSelectedColleague) {
            { colleague: Member -> onRemoveSelectedColleague(colleague) }
        }
        // The cast throws if the entry is null or not a Member, so the list must hold only
        // members.
        SelectedColleagueCard(
            colleague = selectedColleague as Member,
            onRemoveSelectedColleague = onRemove
        )
    }
}
