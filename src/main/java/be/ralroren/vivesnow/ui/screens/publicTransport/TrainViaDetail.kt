/*
 * One train leg: end stations, train, destination and listed intermediate stops.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

data class TrainViaDetail(
    val type: TrainType,
    val startStation: StationDetail,
    val endStation: StationDetail,
    val trainName: String,
    val destination: String,
    val stops: List<TrainStop>
)
