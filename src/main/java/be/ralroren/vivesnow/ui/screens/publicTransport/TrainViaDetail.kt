package be.ralroren.vivesnow.ui.screens.publicTransport

/**
 * One leg of a connection, with its own type, endpoints and stops.
 */
data class TrainViaDetail(
    val trainType: TrainType,
    val departure: StationDetail,
    val arrival: StationDetail,
    val trainName: String,
    val direction: String,
    val stops: List<TrainStop>
)
