package be.ralroren.vivesnow.ui.screens.menu.colleagues

/**
 * Data object for the Colleague Detail Screen
 */
data class ColleagueDetailUiState(
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: String? = null,
    val email: String? = null,
    val photoUrl: String? = null,
    val description: String? = null,
    val colleagueApiState: ColleagueApiState = ColleagueApiState.Loading,
)
