/*
 * Lists three request outcomes, success, error and loading, as singleton objects so a `when` over
 * them can be exhaustive.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.searchStudies

sealed interface SearchStudiesAPIState {
    data object Success : SearchStudiesAPIState
    data object Error : SearchStudiesAPIState
    data object Loading : SearchStudiesAPIState
}
