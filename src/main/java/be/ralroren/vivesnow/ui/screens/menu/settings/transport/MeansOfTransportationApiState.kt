/*
 * Marks a request as loading, succeeded or failed; none of the three states carries any data.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.transport

sealed interface MeansOfTransportationApiState {
    data object Loading: MeansOfTransportationApiState
    data object Success: MeansOfTransportationApiState
    data object Error: MeansOfTransportationApiState
}
