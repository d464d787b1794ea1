/*
 * Holds the study proposals screen state as one immutable value: fetch phase, proposal list,
 * dialog visibility and the selected proposal id.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.studyProposals

import be.ralroren.vivesnow.models.StudyProposal

data class StudyProposalsUiState(
    val apiState: StudyProposalsAPIState = StudyProposalsAPIState.Loading,
    val studyProposals: List<StudyProposal> = listOf(),
    val showDialog: Boolean = false,
    val studyProposalId: Long = 0,
)
