/*
 * Immutable screen state for choosing fields of study: the chosen ids, the fetched options, form
 * validity with its error text, whether submit is enabled, and the request state, which starts at
 * Loading.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.fieldofstudy

import be.ralroren.vivesnow.network.APIModels.FieldOfStudyAPIModel

data class FieldOfStudyUIState(
    val errorMessage: String = "",
    val isFormValid: Boolean = true,
    val fieldOfStudiesIds: List<Int> = emptyList(),
    val fieldOfStudies: List<FieldOfStudyAPIModel> = emptyList(),
    val enableSubmitButton: Boolean = true,
    val apiState: FieldOfStudyAPIState = FieldOfStudyAPIState.Loading
)
