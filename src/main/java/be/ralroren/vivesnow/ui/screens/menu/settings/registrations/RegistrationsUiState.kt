/*
 * Starts as Loading with an empty list; switching to Error keeps whatever list was already there.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.registrations

import be.ralroren.vivesnow.models.StudentRegistration

data class RegistrationsUiState(
    val apiState: RegistrationsAPIState = RegistrationsAPIState.Loading,
    val registrations: List<StudentRegistration> = emptyList()
)
