/*
 * Holds one immutable snapshot of the campus settings form and its load status.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.Campus

import be.ralroren.vivesnow.models.Campus

/**
 * Defaults describe a fresh screen: no campuses, nothing selected, no error text, form valid,
 * submit enabled, and apiState at Loading.
 */
data class CampusSettingsUiState(
    val errorMessage: String = "",
    val isFormValid: Boolean = true,
    val campuses: List<Campus> = emptyList(),
    val selectedCampuses: List<Int> = emptyList(),
    val enableSubmitButton: Boolean = true,
    val apiState: CampusSettingsAPIState = CampusSettingsAPIState.Loading
)
