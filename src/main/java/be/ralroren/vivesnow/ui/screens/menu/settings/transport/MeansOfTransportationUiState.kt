/*
 * Immutable snapshot pairing transport ids and entries with a submit flag and the request state.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.transport

import be.ralroren.vivesnow.models.MeansOfTransportation

/**
 * Defaults give empty lists, an enabled submit button and a request still Loading.
 */
data class MeansOfTransportationUiState(
    val transportationIds: List<Int> = emptyList(),
    val transportations: List<MeansOfTransportation> = emptyList(),
    val isSubmitButtonEnabled: Boolean = true,
    val apiState: MeansOfTransportationApiState = MeansOfTransportationApiState.Loading,
)
