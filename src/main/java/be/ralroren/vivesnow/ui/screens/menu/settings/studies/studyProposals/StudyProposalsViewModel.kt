/*
 * Drives a screen of study proposals: it loads them from the VivesPlus API as soon as it is
 * created and lets the user accept or decline one. Every change goes through _uiState, and the
 * screen only sees the read-only uiState. Declining takes two steps: showDialog stores the
 * proposal id and opens the dialog, then declineStudyProposal reads that stored id. Network calls
 * run in viewModelScope. On failure apiState becomes Error and the list stays as it was.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.studyProposals

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.models.StudyProposal
import be.ralroren.vivesnow.network.VivesPlusApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StudyProposalsViewModel : ViewModel() {

    /**
     * The screen's state starts from the StudyProposalsUiState defaults until the first fetch
     * completes.
     */
    private val _uiState: MutableStateFlow<StudyProposalsUiState> =
        MutableStateFlow(
            StudyProposalsUiState(
            )
        )
    val uiState: StateFlow<StudyProposalsUiState> = _uiState.asStateFlow()



    init {
        // Loading starts when the ViewModel is created. getStudyProposals stays public, so it can
        // be called again later.
        getStudyProposals()
    }

     fun getStudyProposals() {
        viewModelScope.launch {
            try {
                // Each API item is wrapped into a StudyProposal. If this throws, the earlier list
                // stays in place.
                val studyProposals = VivesPlusApi.vivesPlusApiService.getStudyProposals().map { StudyProposal(it) }
                _uiState.update {
                    it.copy(
                        apiState = StudyProposalsAPIState.Success,
                        studyProposals = studyProposals
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        apiState = StudyProposalsAPIState.Error
                    )
                }
                Log.e("StudyProposalsViewModel", "ERROR FETCHING STUDY PROPOSALS:", e)
            }
        }
    }

    fun acceptStudyProposal(id: Long) {
        viewModelScope.launch {
            try {
                VivesPlusApi.vivesPlusApiService.acceptStudyProposalById(id)
                // On success the accepted proposal is removed by id without another fetch. For
                // example, ids [3, 7, 9] with id 7 accepted become [3, 9].
                _uiState.update {
                    it.copy(
                        apiState = StudyProposalsAPIState.Success,
                        studyProposals = it.studyProposals.filter { proposal ->
                            proposal.id != id
                        }
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        apiState = StudyProposalsAPIState.Error
                    )
                }
                Log.e("StudyProposalsViewModel", "ERROR ACCEPTING STUDY PROPOSAL:", e)
            }
        }
    }

    fun declineStudyProposal() {
        viewModelScope.launch {
            try {
                // Declines the proposal that was selected through showDialog
                val id = _uiState.value.studyProposalId
                // The id is copied into a local before the call, so the request and the filter
                // below use the same value even if showDialog changes the state meanwhile.
                VivesPlusApi.vivesPlusApiService.declineStudyProposalById(id)
                _uiState.update {
                    it.copy(
                        apiState = StudyProposalsAPIState.Success,
                        studyProposals = it.studyProposals.filter { proposal ->
                            proposal.id != id
                        }
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        apiState = StudyProposalsAPIState.Error
                    )
                }
                Log.e("StudyProposalsViewModel", "ERROR DECLINING STUDY PROPOSAL:", e)
            }
        }
    }

    fun showDialog(id: Long) {
        _uiState.update {
            // declineStudyProposal later reads the id stored here.
            it.copy(
                showDialog = true,
                studyProposalId = id
            )
        }
    }

    fun dismissDialog() {
        _uiState.update {
            // Only visibility changes here, and studyProposalId keeps its last value.
            it.copy(
                showDialog = false
            )
        }
    }


}
