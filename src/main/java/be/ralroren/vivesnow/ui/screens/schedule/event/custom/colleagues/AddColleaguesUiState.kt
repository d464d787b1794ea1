/*
 * Holds one snapshot of the add-colleagues screen: chosen and listed members, search text, study
 * fields with a selected id, and loading status.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import be.ralroren.vivesnow.models.FieldOfStudy
import be.ralroren.vivesnow.models.Member

/**
 * Defaults give an empty state that is still loading, with fieldOfStudyId fixed at 8 rather than
 * taken from fieldOfStudies.
 */
data class AddColleaguesUiState(
    val selectedColleagues: List<Member> = emptyList(),
    val colleagues: List<Member> = emptyList(),
    val searchQuery: String = "",
    val fieldOfStudies: List<FieldOfStudy> = emptyList(),
    val fieldOfStudyId: Long = 8,
    val apiState: AddColleaguesApiState = AddColleaguesApiState.Loading,
)
