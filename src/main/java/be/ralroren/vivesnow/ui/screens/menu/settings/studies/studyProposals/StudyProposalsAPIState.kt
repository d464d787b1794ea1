/*
 * Marks the three phases of fetching study proposals: loading, success and error.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.studyProposals

sealed interface StudyProposalsAPIState {
    data object Loading : StudyProposalsAPIState

    data object Success : StudyProposalsAPIState

    data object Error : StudyProposalsAPIState
}
