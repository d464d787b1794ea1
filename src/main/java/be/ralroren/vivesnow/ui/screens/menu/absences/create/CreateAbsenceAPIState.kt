/*
 * Three singleton status values, Loading, Success and Error, sharing one interface.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.create

interface CreateAbsenceAPIState {
    data object Loading: CreateAbsenceAPIState
    data object Success: CreateAbsenceAPIState
    data object Error: CreateAbsenceAPIState
}
