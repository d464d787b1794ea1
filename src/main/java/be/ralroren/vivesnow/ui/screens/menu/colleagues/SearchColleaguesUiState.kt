package be.ralroren.vivesnow.ui.screens.menu.colleagues

import be.ralroren.vivesnow.network.APIModels.FieldOfStudyAPIModel
import be.ralroren.vivesnow.network.APIModels.MemberAPIModel

/**
 * The ui state of the search colleagues screen
 * @property colleagues list of colleagues
 * @property fieldOfStudyId id of the selected field of study for the search filter
 * @property name name to search for
 * @property listOfFieldOfStudies list of fields of study
 * @property apiState the api state of [SearchColleaguesUiState] represented by an object of type [SearchColleaguesApiState]
 */
data class SearchColleaguesUiState(
	val colleagues: List<MemberAPIModel>,
	val fieldOfStudyId: Int = 3,
	val name: String = "",
	val listOfFieldOfStudies: List<FieldOfStudyAPIModel>,
	val apiState: SearchColleaguesApiState = SearchColleaguesApiState.Loading
)
