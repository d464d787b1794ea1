/*
 * Immutable snapshot of the general-info form: the loaded Me, one field per input, validation and
 * submit flags, and the request state.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.GeneralInfo

import be.ralroren.vivesnow.models.Me

/**
 * Starts as Loading, with me null and blank fields; enableSubmitButton is the only flag that
 * starts true.
 */
data class GeneralInfoUiState(
    val me: Me? = null,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val studies: String = "",
    val member: Boolean = false,
    val phoneNumber: String = "",
    val jobTitle: String = "",
    val bachelor: Boolean = false,
    val graduate: Boolean = false,
    val errorMessage: String = "",
    val isFormValid: Boolean = false,
    val enableSubmitButton: Boolean = true,
    val apiState: GeneralInfoAPIState = GeneralInfoAPIState.Loading,
)
