/*
 * The three states a field-of-study request can be in: loading, succeeded or failed.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.fieldofstudy

sealed interface FieldOfStudyAPIState {
    data object Loading : FieldOfStudyAPIState
    data object Success : FieldOfStudyAPIState
    data object Error : FieldOfStudyAPIState
}
