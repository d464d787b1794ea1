/*
 * Converts a raw API Connection, whose fields arrive as nullable strings, into the flat TrainVM
 * state a public-transport screen can render. The secondary constructor turns numeric strings into
 * Long timestamps or second-based Durations. When a field is missing or unparsable, it falls back
 * to 0, an empty string or Duration.ZERO. The vehicle type prefix of each departure picks a
 * TrainType, and getTrainIcon later turns that into an icon during composition. getViaList splits
 * the trip at its vias into per-train legs, which the constructor stores as vias.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Train
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.network.APIModels.Connection
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Times keep the raw Long values from the API, while delays and duration are Durations. trainTypes
 * and vias describe the same trip legs. When a departure vehicle type is present and there are n
 * vias, each list holds n+1 entries.
 */
data class TrainVM (
    val errorMessage: String? = null,
    val departureTime: Long,
    val departureDelay: Duration,
    val departurePlatform: String,
    val departurePlatformNormal: Boolean,
    val arrivalTime: Long,
    val arrivalDelay: Duration,
    val duration: Duration,
    val isCanceled: Boolean,
    val alerts: List<String>,
    val trainTypes: List<TrainType>,
    val vias: List<TrainViaDetail>
) {
    /**
     * Every field is read null-safely, so a Connection with no departure or arrival still builds a
     * TrainVM. For example, a delay of "90" becomes 90 seconds, a null or "abc" delay becomes
     * Duration.ZERO, and a null time becomes 0L.
     */
    constructor(connection: Connection) : this (
        errorMessage = connection.errorMessage,
        departureTime = connection.departure?.time?.toLongOrNull() ?: 0L,
        departureDelay = connection.departure?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,
        departurePlatform = connection.departure?.platform ?: "",
        departurePlatformNormal = connection.departure?.platforminfo?.normal == "1",

        arrivalTime = connection.arrival?.time?.toLongOrNull() ?: 0L,
        arrivalDelay = connection.arrival?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,
        duration = connection.duration?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,

        isCanceled = connection.departure?.canceled == "1" || connection.arrival?.canceled == "1",
        alerts = connection.alerts?.alert?.mapNotNull { it.header } ?: emptyList(),

        // Train type is derived from the vehicle type prefix; unknown prefixes fall back to TRAIN
        trainTypes = listOfNotNull(connection.departure?.vehicleinfo?.type).map {
                         // listOfNotNull drops a missing departure type, so that case adds no
                         // entry here, whereas a via with no type still maps to TRAIN below. For
                         // example, "S32" gives STRAIN, while "IC1234" and "P7" both give TRAIN.
                         when {
                             it.startsWith("IC") -> TrainType.TRAIN
                             it.startsWith("S") -> TrainType.STRAIN
                             it.startsWith("L") -> TrainType.LTRAIN
                             else -> TrainType.TRAIN
                         }
                     } +
                     (connection.vias?.via?.map {
                         // One entry per via, classified by the train boarded at that via and
                         // appended after the departure entry, so the list follows the leg order
                         // built by getViaList.
                         when {
                             it.departure?.vehicleinfo?.type?.startsWith("IC") == true -> TrainType.TRAIN
                             it.departure?.vehicleinfo?.type?.startsWith("S") == true -> TrainType.STRAIN
                             it.departure?.vehicleinfo?.type?.startsWith("L") == true -> TrainType.LTRAIN
                             else -> TrainType.TRAIN
                         }
                     } ?: emptyList()),

        vias = getViaList(connection)
    )

}

/**
 * This must run in composition because ImageVector.vectorResource is a composable call. Only the
 * "streinicon" name selects the bundled drawable, and every other iconName falls back to the
 * Material Train icon.
 */
@Composable
fun getTrainIcon(trainType: TrainType) = when (trainType.iconName) {
    "LTrain" -> Icons.Default.Train
    "streinicon" -> ImageVector.vectorResource(R.drawable.streinicon)
    "Train" -> Icons.Default.Train
    else -> Icons.Default.Train
}

// Splits a connection into one leg per train, using the vias as the transfer points.
private fun getViaList(connection: Connection): List<TrainViaDetail> {
    // Legs are appended in travel order, so index 0 is always the leg leaving the origin.
    val viaList = mutableListOf<TrainViaDetail>()
    val vias = connection.vias?.via
    // This check guards the first() and last() calls below, which would throw on an empty list.
    // With n vias this branch yields n+1 legs; for example, vias A and B give origin to A, A to B,
    // and B to destination.
    if (!vias.isNullOrEmpty()) {
        // The first leg runs from the connection's departure to the arrival at the first via. It
        // is the only leg in this branch that gets the departure's stop list.
        viaList.add(
            TrainViaDetail(
                type = when {
                    connection.departure?.vehicleinfo?.type?.startsWith("IC") == true -> TrainType.TRAIN
                    connection.departure?.vehicleinfo?.type?.startsWith("S") == true -> TrainType.STRAIN
                    connection.departure?.vehicleinfo?.type?.startsWith("L") == true -> TrainType.LTRAIN
                    else -> TrainType.TRAIN
                },
                startStation = StationDetail(
                    timestamp = connection.departure?.time?.toLongOrNull() ?: 0,
                    platformNumber = connection.departure?.platform ?: "",
                    platformIsNormal = connection.departure?.platforminfo?.normal == "1",
                    stationName = connection.departure?.station ?: "",
                    delay = connection.departure?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                ),
                endStation = StationDetail(
                    timestamp = vias.first().arrival?.time?.toLongOrNull() ?: 0,
                    platformNumber = vias.first().arrival?.platform ?: "",
                    platformIsNormal = vias.first().arrival?.platforminfo?.normal == "1",
                    stationName = vias.first().arrival?.station ?: "",
                    delay = vias.first().arrival?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                ),
                trainName = connection.departure?.vehicleinfo?.name ?: "",
                destination = connection.departure?.direction?.name ?: "",
                stops = connection.departure?.stops?.stop?.map { stop ->
                    TrainStop(
                        stationName = stop.station ?: "",
                        departureTimestamp = stop.scheduledDepartureTime?.toLongOrNull() ?: 0,
                        delay = stop.departureDelay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                    )
                } ?: emptyList()
            )
        )
        // windowed(2) pairs each via with the next, giving n-1 middle legs; with a single via it
        // yields nothing. Each leg starts at the departure from it[0] and ends at the arrival at
        // it[1], and both station names come from the via's own station field.
        viaList.addAll(vias.windowed(2).map {
            TrainViaDetail(
                type = when {
                    it[0].departure?.vehicleinfo?.type?.startsWith("IC") == true -> TrainType.TRAIN
                    it[0].departure?.vehicleinfo?.type?.startsWith("S") == true -> TrainType.STRAIN
                    it[0].departure?.vehicleinfo?.type?.startsWith("L") == true -> TrainType.LTRAIN
                    else -> TrainType.TRAIN
                },
                startStation = StationDetail(
                    timestamp = it[0].departure?.time?.toLongOrNull() ?: 0,
                    platformNumber = it[0].departure?.platform ?: "",
                    platformIsNormal = it[0].departure?.platforminfo?.normal == "1",
                    stationName = it[0].station ?: "",
                    delay = it[0].departure?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                ),
                endStation = StationDetail(
                    timestamp = it[1].arrival?.time?.toLongOrNull() ?: 0,
                    platformNumber = it[1].arrival?.platform ?: "",
                    platformIsNormal = it[1].arrival?.platforminfo?.normal == "1",
                    stationName = it[1].station ?: "",
                    delay = it[1].arrival?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                ),
                trainName = it[0].departure?.vehicleinfo?.name ?: "",
                destination = it[0].departure?.direction?.name ?: "",
                stops = emptyList()
            )
        })
        // The last leg runs from the departure at the last via to the connection's final arrival,
        // and like the middle legs it has no stops.
        viaList.add(
            TrainViaDetail(
                type = when {
                    vias.last().departure?.vehicleinfo?.type?.startsWith("IC") == true -> TrainType.TRAIN
                    vias.last().departure?.vehicleinfo?.type?.startsWith("S") == true -> TrainType.STRAIN
                    vias.last().departure?.vehicleinfo?.type?.startsWith("L") == true -> TrainType.LTRAIN
                    else -> TrainType.TRAIN
                },
                startStation = StationDetail(
                    timestamp = vias.last().departure?.time?.toLongOrNull() ?: 0,
                    platformNumber = vias.last().departure?.platform ?: "",
                    platformIsNormal = vias.last().departure?.platforminfo?.normal == "1",
                    stationName = vias.last().station ?: "",
                    delay = vias.last().departure?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                ),
                endStation = StationDetail(
                    timestamp = connection.arrival?.time?.toLongOrNull() ?: 0,
                    platformNumber = connection.arrival?.platform ?: "",
                    platformIsNormal = connection.arrival?.platforminfo?.normal == "1",
                    stationName = connection.arrival?.station ?: "",
                    delay = connection.arrival?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                ),
                trainName = vias.last().departure?.vehicleinfo?.name ?: "",
                destination = vias.last().departure?.direction?.name ?: "",
                stops = emptyList()
            )
        )
    } else {
        // A direct connection gives one leg spanning its own departure and arrival, including the
        // departure's stops.
        viaList.add(
            TrainViaDetail(
                type = when {
                    connection.departure?.vehicleinfo?.type?.startsWith("IC") == true -> TrainType.TRAIN
                    connection.departure?.vehicleinfo?.type?.startsWith("S") == true -> TrainType.STRAIN
                    connection.departure?.vehicleinfo?.type?.startsWith("L") == true -> TrainType.LTRAIN
                    else -> TrainType.TRAIN
                },
                startStation = StationDetail(
                    timestamp = connection.departure?.time?.toLongOrNull() ?: 0,
                    platformNumber = connection.departure?.platform ?: "",
                    platformIsNormal = connection.departure?.platforminfo?.normal == "1",
                    stationName = connection.departure?.station ?: "",
                    delay = connection.departure?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                ),
                endStation = StationDetail(
                    timestamp = connection.arrival?.time?.toLongOrNull() ?: 0,
                    platformNumber = connection.arrival?.platform ?: "",
                    platformIsNormal = connection.arrival?.platforminfo?.normal == "1",
                    stationName = connection.arrival?.station ?: "",
                    delay = connection.arrival?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                ),
                trainName = connection.departure?.vehicleinfo?.name ?: "",
                destination = connection.departure?.direction?.name ?: "",
                stops = connection.departure?.stops?.stop?.map { stop ->
                    TrainStop(
                        stationName = stop.station ?: "",
                        departureTimestamp = stop.scheduledDepartureTime?.toLongOrNull() ?: 0,
                        delay = stop.departureDelay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO
                    )
                } ?: emptyList()
            )
        )
    }
    // The result is never empty, because both branches add at least one leg.
    return viaList
}
