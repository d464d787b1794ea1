/*
 * Loads and holds the public-transport screen's state in one TransportUiState flow: the bus stops
 * for each campus, and the train connections between a campus station and a chosen station. On
 * construction, two independent coroutines start, one for buses and one for trains. Each reads
 * stored choices from preferences, fetches lists from the API and merges them into the state with
 * copy. The selection handlers store the new choice, refetch what depends on it and copy only the
 * fields they change, so the bus and train parts do not overwrite each other. Both parts read the
 * stored campus key, and the bus and train campus handlers both write it.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.network.APIModels.BusAPIModel
import be.ralroren.vivesnow.network.APIModels.CampusAPIModel
import be.ralroren.vivesnow.network.APIModels.RailAPIModel
import be.ralroren.vivesnow.network.APIModels.StationAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The context is used only to read and write preferences through PreferencesManager.
 */
class TransportViewModel(val context: Context): ViewModel() {
    /**
     * Every method writes through update with copy, so each change touches only its own fields of
     * the current state; uiState exposes the same flow read-only to the screen.
     */
    val _uistate: MutableStateFlow<TransportUiState> = MutableStateFlow(TransportUiState())
    val uiState: StateFlow<TransportUiState> = _uistate

    /**
     * The two loads run in separate coroutines, so either can finish first, and a failure in one
     * leaves the other's fields untouched.
     */
    init {
        initBus()
        initTrein()
    }

    private fun initBus() {
        viewModelScope.launch {
            try {
                val campusList = VivesPlusApi.vivesPlusApiService.getCampusList()
                // Null when nothing was stored yet; then the first campus in the list is used,
                // both for the bus request and for the selection.
                val selectedCampusId = PreferencesManager().getIntFromPreferences(context, "OV-selectedCampus")
                val selectedBusId = PreferencesManager().getIntFromPreferences(context, "OV-selectedBus")
                // With no stored campus and a list whose first entry has id 3, the buses for
                // campus 3 are fetched.
                val busList = VivesPlusApi.vivesPlusApiService.getBusList(selectedCampusId ?: campusList[0].id)
                updateBusState(campusList, selectedCampusId, selectedBusId, busList)
            } catch (e: Exception) {
                _uistate.update {
                    it.copy(
                        busApiState = OVApiState.Error(e)
                    )
                }
            }
        }
    }

    /**
     * A stored id that matches no entry falls back to the first campus or stop; an empty list
     * makes the [0] lookup throw, which reaches the catch in initBus and shows the bus error
     * state.
     */
    private fun updateBusState(
        campusList: List<CampusAPIModel>,
        selectedCampusId: Int?,
        selectedBusId: Int?,
        busses: List<BusAPIModel>
    ) {
        _uistate.update {
            it.copy(
                busApiState = OVApiState.Success(),
                selectedCampus = campusList.firstOrNull { it.id == selectedCampusId } ?: campusList[0],
                selectedBus = busses.firstOrNull { it.halteId == selectedBusId } ?: busses[0],
                busses = busses,
                campusListBus = campusList
            )
        }
    }

    private fun initTrein() {
        viewModelScope.launch {
            try {
                // The list fetched with true serves as the campus stations, matched by campusId;
                // the full list below holds every selectable station, matched by id.
                val campusList = VivesPlusApi.vivesPlusApiService.getStationList(true)
                val selectedCampusId = PreferencesManager().getIntFromPreferences(context, "OV-selectedCampus")
                var selectedStationId = PreferencesManager().getIntFromPreferences(context, "OV-selectedStation")
                val fullList = VivesPlusApi.vivesPlusApiService.getStationList()
                var trains: RailAPIModel;

                // With no stored station no request is made, and the screen starts with an empty
                // train list and no selected station.
                if (selectedStationId == null) {
                    trains = RailAPIModel(connection = emptyList())
                } else {
                    try {
                        trains = VivesPlusApi.iRailApiService.getConnections(
                            campusList.firstOrNull { it.campusId == selectedCampusId }?.name ?: campusList[0].name,
                            // A stored station no longer known throws here, so the catch below
                            // gives no trains and no station is selected.
                            fullList.first { it.id == selectedStationId }.name
                        )
                    } catch (e: Exception) {
                        // A failing connections request, or a stored station no longer in the
                        // list, shows an empty list instead of an error.
                        // Only failures loading the station lists reach the outer catch.
                        trains = RailAPIModel(connection = emptyList())
                    }
                }
                updateTrainState(campusList, selectedCampusId, selectedStationId, fullList, trains)
            } catch (e: Exception) {
                _uistate.update {
                    it.copy(
                        trainApiState = OVApiState.Error(e)
                    )
                }
            }
        }
    }

    private fun updateTrainState(
        campusList: List<StationAPIModel>,
        selectedCampusId: Int?,
        selectedStationId: Int?,
        fullList: List<StationAPIModel>,
        trains: RailAPIModel
    ) {
        // Unlike the campus station, the selected station has no fallback: it stays null when the
        // stored id is missing or unknown, and later requests then use the first station of the
        // full list.
        _uistate.update {
            it.copy(
                trains = trains.connection.map { con -> TrainVM(con) },
                trainApiState = OVApiState.Success(),
                selectedCampusStation = campusList.firstOrNull { it.campusId == selectedCampusId } ?: campusList[0],
                selectedStation = fullList.firstOrNull { it.id == selectedStationId },
                campusStations = campusList,
                allStations = fullList
            )
        }
    }

    /**
     * Shows the loading state in one coroutine, then stores the campus and reloads the connections
     * in a second.
     */
    fun onCampusSelectedTrain(campus: StationAPIModel) {
        viewModelScope.launch {
            _uistate.update {
                it.copy(
                    trainApiState = OVApiState.Success(true)
                )
            }
        }
        viewModelScope.launch {
            try {
                // A station without a campusId throws at the !! and shows the train error state.
                PreferencesManager().writeIntToPreferences(context, "OV-selectedCampus", campus.campusId!!)
                val campusList = VivesPlusApi.vivesPlusApiService.getCampusList()
                var trains: RailAPIModel;

                try {
                    // By default the query runs from the campus to the chosen station; with
                    // reverseSearch set, the two are swapped, and the first station of the full
                    // list stands in when none is selected.
                    trains =
                        VivesPlusApi.iRailApiService.getConnections(
                                if (_uistate.value.reverseSearch) _uistate.value.selectedStation?.name ?: _uistate.value.allStations[0].name else campus.name,
                                if (_uistate.value.reverseSearch) campus.name else _uistate.value.selectedStation?.name ?: _uistate.value.allStations[0].name)
                } catch (e: Exception) {
                    // A failing connections request shows an empty train list rather than an
                    // error.
                    trains = RailAPIModel(connection = emptyList())
                }
                _uistate.update {
                    it.copy(
                        trains = trains.connection.map { con -> TrainVM(con) },
                        trainApiState = OVApiState.Success(),
                        selectedCampusStation = campus
                    )
                }
            } catch (e: Exception) {
                _uistate.update {
                    it.copy(
                        trainApiState = OVApiState.Error(e)
                    )
                }
            }
        }
    }

    /**
     * Works like onCampusSelectedTrain, with the station as the end that changes: it is stored
     * under its own key, then connections between it and the selected campus station are fetched,
     * falling back to the first campus station.
     */
    fun onStationSelected(station: StationAPIModel) {
        viewModelScope.launch {
            _uistate.update {
                it.copy(
                    trainApiState = OVApiState.Success(true)
                )
            }
        }
        viewModelScope.launch {
            try {
                PreferencesManager().writeIntToPreferences(context, "OV-selectedStation", station.id)

                var trains: RailAPIModel;

                try {
                    // With reverseSearch false the campus station is the departure and the chosen
                    // station the destination; with true they swap.
                    trains =
                        VivesPlusApi.iRailApiService.getConnections(
                            if (_uistate.value.reverseSearch) station.name else _uistate.value.selectedCampusStation?.name ?: _uistate.value.campusStations[0].name,
                            if (_uistate.value.reverseSearch) _uistate.value.selectedCampusStation?.name ?: _uistate.value.campusStations[0].name else station.name)

                } catch (e: Exception) {
                    trains = RailAPIModel(connection = emptyList())
                }

                _uistate.update {
                    it.copy(
                        trains = trains.connection.map { con -> TrainVM(con) },
                        trainApiState = OVApiState.Success(),
                        selectedStation = station
                    )
                }
            } catch (e: Exception) {
                _uistate.update {
                    it.copy(
                        busApiState = OVApiState.Error(e)
                    )
                }
            }
        }
    }

    /**
     * The bus list is fetched before anything is stored, so a failing request leaves preferences
     * and state as they were. The selected stop resets to the first stop of the new campus, and an
     * empty list throws at [0] into the bus error state.
     */
    fun onCampusSelectedBus(campus: CampusAPIModel) {
        viewModelScope.launch {
            try {
                val busList = VivesPlusApi.vivesPlusApiService.getBusList(campus.id)
                PreferencesManager().writeIntToPreferences(context, "OV-selectedCampus", campus.id)
                PreferencesManager().writeIntToPreferences(context, "OV-selectedBus", busList[0].halteId)
                _uistate.update {
                    it.copy(
                        selectedCampus = campus,
                        busses = busList,
                        selectedBus = busList[0]
                    )
                }
            } catch (e: Exception) {
                _uistate.update {
                    it.copy(
                        busApiState = OVApiState.Error(e)
                    )
                }
            }
        }
    }

    /**
     * Runs without a coroutine, since it only writes a preference and swaps the selected stop; no
     * request is made.
     */
    fun onBusSelected(bus: BusAPIModel) {
        try {
            PreferencesManager().writeIntToPreferences(context, "OV-selectedBus", bus.halteId)
            _uistate.update {
                it.copy(
                    selectedBus = bus
                )
            }
        } catch (e: Exception) {
            _uistate.update {
                it.copy(
                    busApiState = OVApiState.Error(e)
                )
            }
        }
    }

    /**
     * Flips the direction of the train search; the request is built with the new value before the
     * state holds it, so reverseSearch changes only together with the new trains.
     */
    fun toggleReverseSearch() {
        viewModelScope.launch {
            _uistate.update {
                it.copy(
                    trainApiState = OVApiState.Success(true)
                )
            }
            try {
                // Read after the loading update, so this snapshot has the current selections and
                // direction.
                val state = _uistate.value

                var trains: RailAPIModel;
                // With reverseSearch false, newValue is true, so the query runs from the selected
                // station to the campus station.
                val newValue = !state.reverseSearch

                try {
                    trains =
                        VivesPlusApi.iRailApiService.getConnections(
                            if (newValue) state.selectedStation?.name ?: state.allStations[0].name else state.selectedCampusStation?.name ?: state.campusStations[0].name,
                            if (newValue) state.selectedCampusStation?.name ?: state.campusStations[0].name else state.selectedStation?.name ?: state.allStations[0].name
                        )
                } catch (e: Exception) {
                    // A failing request still flips the direction, with an empty train list.
                    trains = RailAPIModel(connection = emptyList())
                }

                _uistate.update {
                    it.copy(
                        trainApiState = OVApiState.Success(),
                        reverseSearch = newValue,
                        trains = trains.connection.map { con -> TrainVM(con) }
                    )
                }

            } catch (e: Exception) {
                _uistate.update {
                    it.copy(
                        trainApiState = OVApiState.Error(e)
                    )
                }
            }
        }
    }
}
