package be.ralroren.vivesnow.ui.screens.menu.colleagues

/**
 * Sealed interface for the colleague api state
 */
sealed interface ColleagueApiState{
    /**
     * Loading is the default state in ColleagueDetailUiState.
     */
    data object Success: ColleagueApiState
    data object Error: ColleagueApiState
    data object Loading: ColleagueApiState
}
