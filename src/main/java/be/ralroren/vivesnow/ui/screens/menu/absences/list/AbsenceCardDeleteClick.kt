/*
 * Wraps a delete callback as a no-argument function that passes the bound absence's id.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.list

import be.ralroren.vivesnow.models.Absence

internal class AbsenceCardDeleteClick(
    private val onDeleteClick: (Long) -> Unit,
    private val absence: Absence
) : () -> Unit {
    override fun invoke() {
        onDeleteClick(absence.id)
    }
}
