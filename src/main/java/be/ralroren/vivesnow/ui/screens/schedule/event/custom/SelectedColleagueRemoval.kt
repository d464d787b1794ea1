/*
 * Binds one colleague to a removal callback, giving a no-argument action that removes exactly that
 * colleague.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom

import be.ralroren.vivesnow.models.Member

internal class SelectedColleagueRemoval(
    private val onRemoveSelectedColleague: (Member) -> Unit,
    private val colleague: Member
) : () -> Unit {
    override fun invoke() {
        onRemoveSelectedColleague(colleague)
    }
}
