/*
 * Absence list screen state: delete-dialog flag, selected id (default 0) and API status, which
 * starts as Loading.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.list

import be.ralroren.vivesnow.models.Absence

data class ListAbsencesUiState(
    val listAbsences: List<Absence>,
    val showDeleteDialog: Boolean = false,
    val selectedAbsenceId: Long = 0L,
    val apiState: ListAbsencesAPIState = ListAbsencesAPIState.Loading
)
