/*
 * Wraps an edit callback as a no-argument function that passes the bound absence's id.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.list

import be.ralroren.vivesnow.models.Absence

internal class AbsenceCardEditClick(
    private val onEditClick: (Long) -> Unit,
    private val absence: Absence
) : () -> Unit {
    override fun invoke() {
        onEditClick(absence.id)
    }
}
