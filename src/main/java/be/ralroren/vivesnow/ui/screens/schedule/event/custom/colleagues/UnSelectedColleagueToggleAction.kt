/*
 * Toggles one colleague's selection when invoked, asking checkIfColleagueIsSelected first and then
 * calling either the add or the remove callback.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import be.ralroren.vivesnow.models.Member

internal class UnSelectedColleagueToggleAction(
    private val colleague: Member,
    private val checkIfColleagueIsSelected: (Member) -> Boolean,
    private val onAddToSelectedColleagues: (Member) -> Unit,
    private val removeColleague: (Member) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // Selection is checked again on each call, so invoking twice on an unselected colleague
        // adds it, then removes it.
        if (!checkIfColleagueIsSelected(colleague)) onAddToSelectedColleagues(colleague)
        else removeColleague(colleague)
    }
}
