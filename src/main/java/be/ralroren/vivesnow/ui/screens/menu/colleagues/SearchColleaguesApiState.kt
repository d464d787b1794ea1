package be.ralroren.vivesnow.ui.screens.menu.colleagues

import be.ralroren.vivesnow.network.APIModels.MemberAPIModel

/**
 * Sealed interface for the search colleagues api state
 */
sealed interface SearchColleaguesApiState{
    /**
     * Only Success carries data. Error and Loading have no payload.
     */
    data class Success(val listOfColleagues: List<MemberAPIModel>): SearchColleaguesApiState
    object Error: SearchColleaguesApiState
    object Loading: SearchColleaguesApiState
}
