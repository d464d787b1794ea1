/*
 * Three stateless cases, Success, Loading and Error; being sealed, a when over them must cover all
 * three.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

sealed interface AddColleaguesApiState {
    data object Success : AddColleaguesApiState

    data object Loading : AddColleaguesApiState

    data object Error : AddColleaguesApiState
}
