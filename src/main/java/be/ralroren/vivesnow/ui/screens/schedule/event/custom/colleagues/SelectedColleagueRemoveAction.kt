/*
 * Binds one colleague to a removal callback, so invoking it with no arguments calls
 * onRemoveSelectedColleague with that member.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import be.ralroren.vivesnow.models.Member

internal class SelectedColleagueRemoveAction(
    private val colleague: Member,
    private val onRemoveSelectedColleague: (Member) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onRemoveSelectedColleague(colleague)
    }
}
