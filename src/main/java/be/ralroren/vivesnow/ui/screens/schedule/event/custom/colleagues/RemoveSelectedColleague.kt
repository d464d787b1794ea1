/*
 * Wraps a callback as a function object that hands each removed colleague straight on to it.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import be.ralroren.vivesnow.models.Member

internal class RemoveSelectedColleague(private val onRemoveSelectedColleague: (Member) -> Unit) : Function1<Member, Unit> {
    override fun invoke(colleague: Member) {
        onRemoveSelectedColleague(colleague)
    }
}
