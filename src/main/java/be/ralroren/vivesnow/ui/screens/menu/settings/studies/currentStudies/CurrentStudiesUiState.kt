package be.ralroren.vivesnow.ui.screens.menu.settings.studies.currentStudies

import be.ralroren.vivesnow.models.Study

/**
 * Data class representing the Ui state of the Current Studies screen
 * @property apiState The status of the API call (Loading, Success, Error)
 * @property studies The list of studies to display
 * @property showDialog Whether the dialog should display
 * @property studyId The id of the study
 */
data class CurrentStudiesUiState(
    val apiState: CurrentStudiesAPIState = CurrentStudiesAPIState.Loading,
    val studies: List<Study> = emptyList(),
    val showDialog: Boolean = false,
    val studyId: Long = 0
)
