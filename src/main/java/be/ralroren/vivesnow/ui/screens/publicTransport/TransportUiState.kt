package be.ralroren.vivesnow.ui.screens.publicTransport

import be.ralroren.vivesnow.network.APIModels.BusAPIModel
import be.ralroren.vivesnow.network.APIModels.CampusAPIModel
import be.ralroren.vivesnow.network.APIModels.StationAPIModel

/**
 * Represents the UI state for the Transport Screen.
 *
 * @param selectedCampus The currently selected campus.
 * @param selectedCampusStation The currently selected campus station.
 * @param busses The list of available buses.
 * @param campusListBus The list of bus information for all campuses.
 * @param selectedBus The currently selected bus.
 * @param busApiState The state of the bus API.
 * @param allStations The list of all available stations.
 * @param campusStations The list of campus stations.
 * @param selectedStation The currently selected station.
 * @param trainApiState The state of the train API.
 */

data class TransportUiState(
    val selectedCampus: CampusAPIModel? = null,
    val selectedCampusStation: StationAPIModel? = null,
    val busses: List<BusAPIModel> = emptyList(),
    val campusListBus: List<CampusAPIModel> = emptyList(),
    val selectedBus: BusAPIModel? = null,
    val busApiState: OVApiState = OVApiState.Loading,
    val allStations: List<StationAPIModel> = emptyList(),
    val campusStations: List<StationAPIModel> = emptyList(),
    val selectedStation: StationAPIModel? = null,
    val trainApiState: OVApiState = OVApiState.Loading,
    val reverseSearch: Boolean = false,
    val trains: List<TrainVM> = emptyList(),
)
