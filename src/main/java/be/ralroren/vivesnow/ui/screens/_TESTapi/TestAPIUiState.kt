/*
 * Holds the state the test screen reads, and apiState starts as Loading until a new state replaces
 * it.
 */
package be.ralroren.vivesnow.ui.screens._TESTapi

import be.ralroren.vivesnow.network.APIModels.CampusAPIModel

data class TestAPIUiState(
    val maps: List<CampusAPIModel> = emptyList(),
    val apiState: CampusApiState = CampusApiState.Loading
)
